/*
 * Loads the address list through EasyHttp and reports it, or an error message, to an IListener.
 * Unlike the order models, it sends no explicit token header and relies on accessToken(true)
 * alone.
 */
package com.calvira.oso.ui.order.model;

import com.calvira.oso.bean.AddressListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.order.view.GetAddressView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GetAddressModelImpl implements GetAddressView.Model {

    private Disposable disposable;
    private IListener iListener;

    public GetAddressModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        // Cancels the subscription kept from the last getAddrList call.
        EasyHttp.cancelSubscription(disposable);
    }

    /**
     * 地址列表
     *
     * @param params
     */
    @Override
    public void getAddrList(HttpParams params) {
        // The cache key is the bare URL, so every call, whatever its params, reads and writes one
        // cache entry; the network is tried first.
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
                    public void onSuccess(CacheResult<List<AddressListBean>> response) {
                        // An empty list from the server is passed on like any other.
                        iListener.getAddrList(response.data);
                    }
                });
    }

    /**
     * The caller supplies this to receive the address list or error text.
     */
    public interface IListener {
        void onErrorData(String error);

        void getAddrList(List<AddressListBean> addressListBeans);
    }
}
