/*
 * Loads crowdfunding order lists and order details over HTTP through EasyHttp and reports each
 * outcome to an IListener. Both requests send the stored access token as a header, try the network
 * before the cache, and store their reply under a key built from the request parameters. The one
 * disposable field holds whichever request started last, and that is the request cancelTag
 * cancels.
 */
package com.calvira.oso.ui.order.model;

import com.calvira.oso.bean.CrowdOrderDetailsBean;
import com.calvira.oso.bean.CrowdOrderListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.order.view.CrowdOrderListView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CrowdOrderListModelImpl implements CrowdOrderListView.Model {

    private Disposable disposable;
    /**
     * The listener gets either the error message or the parsed data for each request.
     */
    private IListener iListener;

    public CrowdOrderListModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        // Only the subscription saved last is cancelled; a list request started before a detail
        // request is no longer held here.
        EasyHttp.cancelSubscription(disposable);
    }

    /**
     * 众筹订单列表
     *
     * @param params
     */
    @Override
    public void getChouOrderList(HttpParams params) {
        // The cache key appends status then page with no separator, so status 2 on page 1 adds
        // "21"; a parameter absent from the map adds the text null.
        disposable = EasyHttp.get(UrlConfig.ORDER_GETCHOUORDERLIST)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.ORDER_GETCHOUORDERLIST + params.urlParamsMap.get("status") + params.urlParamsMap.get("page"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<CrowdOrderListBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<CrowdOrderListBean>> response) {
                        // response.data holds the parsed list and is passed on as is.
                        iListener.getChouOrderList(response.data);
                    }
                });
    }

    /**
     * 众筹订单详情
     *
     * @param params
     */
    @Override
    public void getChouOrderDetail(HttpParams params) {
        // The detail reply is cached per order: order 37 adds "37" to the URL to form its key.
        disposable = EasyHttp.get(UrlConfig.ORDER_GETCHOUORDERDETAIL)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.ORDER_GETCHOUORDERDETAIL + params.urlParamsMap.get("order_id"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<CrowdOrderDetailsBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<CrowdOrderDetailsBean> response) {
                        iListener.getChouOrderDetail(response.data);
                    }
                });
    }

    public interface IListener {
        void onErrorData(String error);

        void getChouOrderList(List<CrowdOrderListBean> crowdOrderList);

        void getChouOrderDetail(CrowdOrderDetailsBean crowdOrderDetails);
    }
}
