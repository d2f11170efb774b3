/*
 * Loads two paged lists, collections and the account log, with authenticated GETs and passes each
 * page to the IListener from the constructor. Both requests try the network first and fall back to
 * a cache entry that never expires. The entry is keyed by URL plus page value, so a failed fetch
 * returns the last copy of that same page. Each call replaces the single stored disposable that
 * cancelTag ends.
 */
package com.calvira.oso.ui.my.model;

import com.calvira.oso.bean.AccountLogBean;
import com.calvira.oso.bean.CollectionBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.my.view.CollectionView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CollectionModelImpl implements CollectionView.Model {
    private IListener iListener;
    /**
     * Only the latest request's subscription: after getCollect and then getAccountLog, cancelTag
     * can stop only the account log request.
     */
    private Disposable disposable;

    public interface IListener {
        void onErrorData(String error);

        void getCollect(List<CollectionBean> collectionBeans);

        void getAccountLog(List<AccountLogBean> accountLogBeans);
    }

    public CollectionModelImpl(IListener iListener) {
        this.iListener = iListener;
    }


    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void getCollect(HttpParams params) {
        // Key example: page "2" gives COLLECT_GETCOLLECT + "2"; with no page param, get returns
        // null and the key ends in "null". Other params do not affect the key, so pages fetched
        // with different filters share one entry.
        disposable = EasyHttp.get(UrlConfig.COLLECT_GETCOLLECT)
                .accessToken(true)
                .cacheTime(-1)
                .cacheKey(UrlConfig.COLLECT_GETCOLLECT + params.urlParamsMap.get("page"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<CollectionBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<CollectionBean>> cacheResult) {
                        // After a network failure this is the cached page; the listener receives
                        // only the list, not its origin.
                        iListener.getCollect(cacheResult.data);
                    }
                });
    }

    @Override
    public void getAccountLog(HttpParams params) {
        // Same caching scheme as getCollect, keyed with its own URL constant plus the page value.
        disposable = EasyHttp.get(UrlConfig.USER_GETACCOUNTLOG)
                .accessToken(true)
                .cacheTime(-1)
                .cacheKey(UrlConfig.USER_GETACCOUNTLOG + params.urlParamsMap.get("page"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<AccountLogBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<AccountLogBean>> cacheResult) {
                        iListener.getAccountLog(cacheResult.data);
                    }
                });
    }
}
