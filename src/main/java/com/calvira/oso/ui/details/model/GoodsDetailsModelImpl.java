/*
 * Fetches one product's details and the cart count, and sends add-to-cart and add-to-favourites
 * requests, each as an EasyHttp GET with the current access token in a "token" header. Each
 * success is handed to the matching IListener method given to the constructor. Every failure goes
 * to onErrorData with the exception message. All four requests store their subscription in one
 * shared field, so cancelTag reaches only the request started last.
 */
package com.calvira.oso.ui.details.model;

import com.calvira.oso.bean.AddCartBean;
import com.calvira.oso.bean.CartCountBean;
import com.calvira.oso.bean.GoodsDetailsBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.details.view.GoodsDetailsView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class GoodsDetailsModelImpl implements GoodsDetailsView.Model {

    /**
     * Set once in the constructor and receives every result and error below.
     */
    private IListener iListener;
    /**
     * Overwritten by each request method, so only the latest subscription is held here.
     */
    private Disposable disposable;


    public GoodsDetailsModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }


    @Override
    public void getGoodsDetails(HttpParams params) {

        // The token is read from TokenManager on each call, so the next request picks up a
        // refreshed token. FIRSTREMOTE asks the server first and falls back to the copy that
        // cacheTime(-1) keeps without expiry. The key ends in goods_id, so goods 42 is cached
        // under GOODS_GETGOODSDETAIL followed by "42". A missing goods_id gives a key ending in
        // "null".
        disposable = EasyHttp.get(UrlConfig.GOODS_GETGOODSDETAIL)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.GOODS_GETGOODSDETAIL + params.urlParamsMap.get("goods_id"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<GoodsDetailsBean>>() {

                    @Override
                    public void onError(ApiException e) {
                        //请求错误，返回错误信息
                        iListener.onErrorData(e.getMessage());
                    }


                    // Only the data of the CacheResult is passed on, so the listener gets the same
                    // bean type whether it came from the network or the cache.
                    @Override
                    public void onSuccess(CacheResult<GoodsDetailsBean> response) {

                        //请求成功，返回商品数据
                        iListener.getGoodsDetails(response.data);
                    }

                });

    }

    @Override
    public void addCart(HttpParams params) {

        // No cache settings here, so a failed add-to-cart goes straight to onErrorData with
        // nothing to fall back on.
        disposable = EasyHttp.get(UrlConfig.CART_ADDCART)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .params(params)
                .execute(new SimpleCallBack<AddCartBean>() {

                    @Override
                    public void onError(ApiException e) {
                        //请求错误，返回错误信息
                        iListener.onErrorData(e.getMessage());
                    }


                    @Override
                    public void onSuccess(AddCartBean response) {

                        //请求成功，返回通知
                        iListener.addCart(response);
                    }

                });
    }

    @Override
    public void addCollect(HttpParams params) {

        disposable = EasyHttp.get(UrlConfig.COLLECT_ADDCOLLECT)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .params(params)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        //请求错误，返回错误信息
                        iListener.onErrorData(e.getMessage());
                    }


                    // The server's String body is discarded; the listener is only told that the
                    // call succeeded.
                    @Override
                    public void onSuccess(String response) {

                        //请求成功，返回通知
                        iListener.addCollect();
                    }

                });
    }

    @Override
    public void getCartCount(HttpParams params) {

        // The cache key is the bare URL with no parameters, so one cached count is shared by every
        // call whatever the params hold.
        disposable = EasyHttp.get(UrlConfig.CART_GETCARTCOUNT)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.CART_GETCARTCOUNT)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<CartCountBean>>() {

                    @Override
                    public void onError(ApiException e) {
                        //请求错误，返回错误信息
                        iListener.onErrorData(e.getMessage());
                    }


                    @Override
                    public void onSuccess(CacheResult<CartCountBean> response) {

                        //请求成功，返回数据
                        iListener.getCartCount(response.data);
                    }

                });
    }


    /**
     * Callbacks from the model, one success method per request plus a shared error path.
     * GoodsDetailsPresenter implements this and forwards each call to the view.
     */
    public interface IListener {

        void onErrorData(String errorMsg);

        void getGoodsDetails(GoodsDetailsBean goodsDetailsBean);

        void addCart(AddCartBean addCartBean);

        void addCollect();

        void getCartCount(CartCountBean cartCountBean);
    }
}
