/*
 * Sends the order-creation requests (price calculation, placing the order, uploading a voucher and
 * fetching the bank list) through EasyHttp, and hands each parsed result or error message to the
 * IListener given at construction. Each request method builds a GET with the current access token
 * as a "token" header and stores the returned Disposable in the one shared field. Each request
 * then answers through one callback: onErrorData on failure, or the matching listener method on
 * success. cancelTag cancels whichever request was started last.
 */
package com.calvira.oso.ui.order.model;

import com.calvira.oso.bean.AddOrderBean;
import com.calvira.oso.bean.BankListBean;
import com.calvira.oso.bean.CalculatePriceBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.order.view.OrderView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 创建订单
 */
public class OrderModelImpl implements OrderView.Model {

    /**
     * Receives every result and error. It is set once in the constructor and is never
     * null-checked, so a null listener makes the first callback throw.
     */
    private IListener iListener;
    /**
     * Holds only the most recently started request. Each of the four request methods overwrites
     * it, so an earlier request still in flight is no longer reachable from cancelTag.
     */
    private Disposable disposable;

    public interface IListener {
        void onErrorData(String msg);

        void calculatePrice(CalculatePriceBean calculatePriceBean);

        void addOrder(AddOrderBean orderBean);

        void uploadVoucher();

        void getBankList(List<BankListBean> listBeans);

    }

    public OrderModelImpl(IListener iListener) {

        this.iListener = iListener;

    }


    @Override
    public void cancelTag(){
        // Acts only on the request last stored in disposable, whichever of the four methods
        // started it.
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void calculatePrice(HttpParams params) {
        // The token is read from TokenManager each time a request is built, so a token replaced
        // between calls is used by the next request. getAuthModel() must return non-null here, or
        // the call throws before any request is sent.
        disposable = EasyHttp.get(UrlConfig.ORDER_CALCULATEPRICE)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<CalculatePriceBean>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CalculatePriceBean response) {
                        iListener.calculatePrice(response);
                    }


                });
    }

    @Override
    public void addOrder(HttpParams params) {
        disposable = EasyHttp.get(UrlConfig.ORDER_ADDORDER)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<AddOrderBean>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AddOrderBean response) {
                        iListener.addOrder(response);
                    }


                });
    }

    @Override
    public void uploadVoucher(HttpParams params) {
        // The response body is read as a String and discarded, so the listener learns only that
        // the upload succeeded.
        disposable = EasyHttp.get(UrlConfig.ORDER_UPLOADVOUCHER)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        iListener.uploadVoucher();
                    }


                });
    }

    @Override
    public void getBankList(HttpParams params) {
        // The cache key is the URL constant alone, so every call shares one cache entry whatever
        // params it sends. FIRSTREMOTE asks the network first and falls back to that stored entry.
        disposable = EasyHttp.get(UrlConfig.COMM_GETBANKLIST)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.COMM_GETBANKLIST)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<BankListBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<BankListBean>> response) {
                        // Only the data inside the CacheResult is passed on, so the listener
                        // cannot tell a cached list from a fresh one.
                        iListener.getBankList(response.data);
                    }


                });
    }

}
