/*
 * Sends the cart requests through EasyHttp and reports each outcome to the IListener passed to the
 * constructor. getCart, updateCart and removeCart each store their subscription in the single
 * disposable field and overwrite whatever was there. As a result, cancelTag cancels only the most
 * recently started request. Each success calls the listener method with the same name, and each
 * failure passes the ApiException message to onErrorData.
 */
package com.calvira.oso.ui.home.model;

import com.socks.library.KLog;
import com.calvira.oso.bean.CartListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.home.view.CartView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CartModelImpl implements CartView.Model {

    /**
     * Holds only the latest request's subscription; earlier ones are no longer reachable for
     * cancelling.
     */
    private Disposable disposable;
    private IListener iListener;

    public CartModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        // Before any request has run, this field is still null when it is passed to
        // cancelSubscription.
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void getCart(HttpParams params) {
        // Sends the stored access token as a "token" header and caches the reply under the bare
        // URL key. Because the key ignores params, every getCart call reads and writes the same
        // cache entry. FIRSTREMOTE tries the network first and falls back to that entry.
        disposable = (EasyHttp.get(UrlConfig.CART_GETCART)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1L)
                .cacheKey(UrlConfig.CART_GETCART)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
        ).execute(new SimpleCallBack<CacheResult<List<CartListBean>>>() {
            @Override
            public void onError(ApiException e) {
                iListener.onErrorData(e.getMessage());
            }

            @Override
            public void onSuccess(CacheResult<List<CartListBean>> response) {
                // CacheResult wraps the list, so the listener gets response.data and not the
                // wrapper.
                iListener.getCart(response.data);
                KLog.e("TAG", "====================GoodsListBean=================" + response.data.toString());
            }
        });
    }

    @Override
    public void updateCart(HttpParams params) {
        // Unlike getCart, this request adds no token header and no cache settings. The String body
        // is ignored and only success is reported.
        disposable = (EasyHttp.get(UrlConfig.CART_UPDATECART)
                .params(params)
        ).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                iListener.onErrorData(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                iListener.updateCart();
            }
        });
    }

    @Override
    public void removeCart(HttpParams params) {
        // Follows the same no-cache, no-header pattern as updateCart. Success carries no data to
        // the listener.
        disposable = (EasyHttp.get(UrlConfig.CART_REMOVECART)
                .params(params)
        ).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                iListener.onErrorData(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                iListener.removeCart();
            }
        });
    }

    /**
     * Callback target supplied by the presenter side. Each request maps to one method, and all
     * failures share onErrorData.
     */
    public interface IListener {
        void getCart(List<CartListBean> cartListBeans);

        void updateCart();

        void removeCart();

        void onErrorData(String errorMsg);
    }
}
