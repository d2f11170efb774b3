/*
 * Loads group order lists and order details over HTTP through EasyHttp and passes each result to
 * an IListener. Each request sends the stored access token in a token header, tries the network
 * first, and caches its reply under a key made of the URL and request parameters. A single
 * disposable field keeps the request started most recently, and cancelTag cancels only that one.
 */
package com.calvira.oso.ui.order.model;

import com.calvira.oso.bean.GroupDetailsOrderBean;
import com.calvira.oso.bean.GroupOrderListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.order.view.GroupOrderListView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GroupOrderListModelImpl implements GroupOrderListView.Model {

    private Disposable disposable;
    /**
     * Receives every outcome: onErrorData with the message, or the list or detail callback with
     * the data.
     */
    private IListener iListener;

    public GroupOrderListModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }

    /**
     * 拼团订单列表
     *
     * @param params
     */
    @Override
    public void getGroupOrderList(HttpParams params) {
        // The key joins status and page directly: status 3 on page 2 gives the URL followed by
        // "32". Changing either parameter therefore selects a different cache entry.
        disposable = EasyHttp.get(UrlConfig.ORDER_GETGROUPORDERLIST)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.ORDER_GETGROUPORDERLIST + params.urlParamsMap.get("status") + params.urlParamsMap.get("page"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<GroupOrderListBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        // The view sees only the message text of the ApiException.
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<GroupOrderListBean>> response) {
                        iListener.getGroupOrderList(response.data);
                    }
                });
    }

    /**
     * 拼团订单详情
     *
     * @param params
     */
    @Override
    public void getGroupOrderDetail(HttpParams params) {
        // Starting a detail request overwrites disposable, so a list request that is still running
        // can no longer be cancelled through cancelTag.
        disposable = EasyHttp.get(UrlConfig.ORDER_GETGROUPORDERDETAIL)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.ORDER_GETGROUPORDERDETAIL + params.urlParamsMap.get("order_id"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<GroupDetailsOrderBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<GroupDetailsOrderBean> response) {
                        // The parsed detail bean, keyed in the cache by order_id alone, goes
                        // straight to the listener.
                        iListener.getGroupOrderDetail(response.data);
                    }
                });
    }

    public interface IListener {
        void onErrorData(String error);

        void getGroupOrderList(List<GroupOrderListBean> groupOrderList);

        void getGroupOrderDetail(GroupDetailsOrderBean groupOrderDetails);
    }
}
