/*
 * Sends the address book requests through EasyHttp and reports each outcome to the IListener given
 * at construction. Every method builds an authenticated GET and stores its subscription in the
 * shared disposable field. Failure goes to onErrorData with the exception message, and success
 * goes to the matching listener callback. The two reads, region and getAddrList, go through the
 * persistent cache; the four writes are not cached and give the listener no response data.
 */
package com.calvira.oso.ui.my.model;

import com.calvira.oso.bean.AddressListBean;
import com.calvira.oso.bean.RegionBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.my.view.AddressView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddressModelImpl implements AddressView.Model {
    /**
     * Never null-checked, so a null listener makes every callback throw a NullPointerException.
     */
    private IListener iListener;
    /**
     * Holds only the subscription of the most recent request; each method overwrites it, so
     * cancelTag stops that request alone and earlier ones can still reach the listener.
     */
    private Disposable disposable;

    /**
     * Callbacks that the requests end in; the write outcomes carry no data because the response
     * string is dropped.
     */
    public interface IListener {
        void onErrorData(String error);

        void region(List<RegionBean> regionBeans);

        void addAddr();

        void getAddrList(List<AddressListBean> addressListBeans);

        void updateAddr();

        void setDefault();

        void removeAddr();
    }

    public AddressModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        // Ends only the last-started request; if no request has been made yet, the field is still
        // null here.
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void region(HttpParams params) {
        // Network first; if that fails, the cached region list is delivered instead. cacheTime -1
        // keeps the entry with no expiry. The key holds the params, so each language (and parent)
        // has its own cached list.
        disposable = EasyHttp.get(UrlConfig.ADDRESS_REGION)
                .accessToken(true)
                .cacheTime(-1)
                .cacheKey(UrlConfig.ADDRESS_REGION + params.urlParamsMap)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<RegionBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<RegionBean>> cacheResult) {
                        // data is either the fresh network list or, after a failed request, the
                        // cached one; the listener is not told which.
                        iListener.region(cacheResult.data);

                    }
                });
    }

    @Override
    public void addAddr(HttpParams params) {
        // Not cached: a failed add goes straight to onErrorData, and nothing is replayed.
        disposable = EasyHttp.get(UrlConfig.Address_addAddr)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The response body s is ignored; success is signalled without data.
                        iListener.addAddr();
                    }
                });
    }

    @Override
    public void getAddrList(HttpParams params) {
        // Cached under the URL alone. A failed request therefore falls back
        // to the last list fetched, whatever params were sent.
        disposable = EasyHttp.get(UrlConfig.ADDRESS_GETADDRLIST)
                .accessToken(true)
                .cacheTime(-1)
                .cacheKey(UrlConfig.ADDRESS_GETADDRLIST)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<AddressListBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<AddressListBean>> cacheResult) {
                        // The cached list is only replaced by a successful fetch, so a fallback
                        // list may not reflect later addAddr, updateAddr, setDefault or removeAddr
                        // calls.
                        iListener.getAddrList(cacheResult.data);

                    }
                });
    }

    @Override
    public void updateAddr(HttpParams params) {
        // Same shape as addAddr: uncached, and success discards the response string.
        disposable = EasyHttp.get(UrlConfig.ADDRESS_UPDATEADDR)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        iListener.updateAddr();
                    }
                });
    }

    @Override
    public void setDefault(HttpParams params) {
        // Uncached like the other writes; the cached address list keeps its old default until
        // getAddrList succeeds again.
        disposable = EasyHttp.get(UrlConfig.ADDRESS_SETDEFAULT)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        iListener.setDefault();
                    }
                });
    }

    @Override
    public void removeAddr(HttpParams params) {
        // Uncached; a removed address stays in the cached list until the next successful
        // getAddrList.
        disposable = EasyHttp.get(UrlConfig.ADDRESS_REMOVEADDR)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        iListener.removeAddr();
                    }
                });
    }


}
