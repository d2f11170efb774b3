/*
 * Fetches the general order list and single order details through EasyHttp and reports the outcome
 * to an IListener. The two request methods build their calls the same way: token header, network
 * before cache, and a cache key from the URL plus either the status and page or the order_id
 * parameter. Replies are handed on unchanged, and one disposable field tracks the request that
 * started last for cancelTag.
 */
package com.calvira.oso.ui.order.model;

import com.calvira.oso.bean.OrderBean;
import com.calvira.oso.bean.OrderListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.order.view.OrderListView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class OrderListModelImpl implements OrderListView.Model {

    private Disposable disposable;
    private IListener iListener;

    public OrderListModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        // If getOrderList and getOrderDetail both run, only the later one is cancelled here.
        EasyHttp.cancelSubscription(disposable);
    }

    /**
     * 订单列表
     *
     * @param params
     */
    @Override
    public void getOrderList(HttpParams params) {
        // Status 1 on page 4 makes the key the URL plus "14"; a missing status or page adds the
        // text null instead.
        disposable = EasyHttp.get(UrlConfig.ORDER_GETORDERLIST)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.ORDER_GETORDERLIST + params.urlParamsMap.get("status") + params.urlParamsMap.get("page"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<OrderListBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Both requests share this one error path, so the listener cannot tell
                        // from the callback which request failed.
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<OrderListBean>> response) {
                        iListener.getOrderList(response.data);
                    }
                });
    }

    /**
     * 订单详情
     *
     * @param params
     */
    @Override
    public void getOrderDetail(HttpParams params) {
        // Each order_id gets its own cached detail, so order 105 is stored under the URL plus
        // "105".
        disposable = EasyHttp.get(UrlConfig.ORDER_GETORDERDETAIL)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.ORDER_GETORDERDETAIL + params.urlParamsMap.get("order_id"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<OrderBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<OrderBean> response) {
                        iListener.getOrderDetail(response.data);
                    }
                });
    }

    /**
     * The presenter side implements this to receive both request kinds and their failures.
     */
    public interface IListener {
        void onErrorData(String error);

        void getOrderList(List<OrderListBean> orderList);

        void getOrderDetail(OrderBean orderDetails);
    }
}
