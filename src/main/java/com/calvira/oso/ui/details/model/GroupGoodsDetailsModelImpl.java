/*
 * Handles the group-buy product page's network calls: the group-buy detail, add to favourites, a
 * shipping-fee quote, placing a group order and add to cart. Each is an EasyHttp GET with the
 * current access token in a "token" header. Every success is handed to one matching IListener
 * method, and every failure to onErrorData with the exception message. Each request overwrites the
 * one shared disposable, so cancelTag stops only the subscription started last and cannot reach
 * earlier ones.
 */
package com.calvira.oso.ui.details.model;

import com.calvira.oso.bean.AddCartBean;
import com.calvira.oso.bean.AddOrderBean;
import com.calvira.oso.bean.CalculateShippingFeeBean;
import com.calvira.oso.bean.GroupGoodsDetailsBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.details.view.GroupGoodsDetailsView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class GroupGoodsDetailsModelImpl implements GroupGoodsDetailsView.Model {

    /**
     * Set once in the constructor; every callback below calls into it.
     */
    private IListener iListener;
    /**
     * Holds only the most recent request's subscription, since each method replaces it.
     */
    private Disposable disposable;


    public GroupGoodsDetailsModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }


    /**
     * The HttpParams must carry gid, because the cache key is built from it. The token is fetched
     * from TokenManager at call time, so it reflects the current login.
     */
    @Override
    public void getGoodsDetails(HttpParams params) {

        // The cache key adds gid so each group buy caches apart: gid 12 gives
        // GOODS_GETGROUPBUYDETAIL followed by "12".
        // FIRSTREMOTE tries the network first and falls back to the copy kept without expiry by
        // cacheTime(-1).
        disposable = EasyHttp.get(UrlConfig.GOODS_GETGROUPBUYDETAIL)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.GOODS_GETGROUPBUYDETAIL + params.urlParamsMap.get("gid"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<GroupGoodsDetailsBean>>() {

                    @Override
                    public void onError(ApiException e) {
                        //请求错误，返回错误信息
                        iListener.onErrorData(e.getMessage());
                    }


                    // The CacheResult wrapper is dropped and only its data reaches the listener,
                    // whether it came from the network or the cache.
                    @Override
                    public void onSuccess(CacheResult<GroupGoodsDetailsBean> response) {

                        //请求成功，返回商品数据
                        iListener.getGoodsDetails(response.data);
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


                    // The String body is not used; success is reported to the listener with no
                    // payload.
                    @Override
                    public void onSuccess(String response) {

                        //请求成功，返回通知
                        iListener.addCollect();
                    }

                });
    }

    @Override
    public void calculateShippingFee(HttpParams params) {
        // Sent without caching, so every quote must come from the server. The result bean goes to
        // the listener unchanged.
        disposable = EasyHttp.get(UrlConfig.ORDER_CALCULATESHIPPINGFEE)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .params(params)
                .execute(new SimpleCallBack<CalculateShippingFeeBean>() {

                    @Override
                    public void onError(ApiException e) {
                        //请求错误，返回错误信息
                        iListener.onErrorData(e.getMessage());
                    }


                    @Override
                    public void onSuccess(CalculateShippingFeeBean response) {

                        //请求成功，返回信息
                        iListener.calculateShippingFee(response);
                    }

                });
    }

    /**
     * Placing a group order has no cache fallback, so any failure ends at onErrorData. The
     * AddOrderBean returned by the server goes to addGroupOrder as is.
     */
    @Override
    public void addGroupOrder(HttpParams params) {

        disposable = EasyHttp.get(UrlConfig.ORDER_ADDGROUPORDER)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .params(params)
                .execute(new SimpleCallBack<AddOrderBean>() {

                    @Override
                    public void onError(ApiException e) {
                        //请求错误，返回错误信息
                        iListener.onErrorData(e.getMessage());
                    }


                    @Override
                    public void onSuccess(AddOrderBean response) {

                        //请求成功，返回信息
                        iListener.addGroupOrder(response);
                    }

                });
    }

    /**
     * Same endpoint and handling as the plain goods page's addCart: CART_ADDCART with the given
     * params, with the AddCartBean result passed straight through.
     */
    @Override
    public void addCart(HttpParams params) {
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


    /**
     * Implemented by GroupGoodsDetailsPresenter. Each success method matches one request method
     * above, and onErrorData serves them all.
     */
    public interface IListener {
        void onErrorData(String errorMsg);

        void getGoodsDetails(GroupGoodsDetailsBean goodsDetailsBean);

        void addCollect();

        void calculateShippingFee(CalculateShippingFeeBean calculateShippingFeeBean);

        void addGroupOrder(AddOrderBean addOrderBean);

        void addCart(AddCartBean addCartBean);
    }
}
