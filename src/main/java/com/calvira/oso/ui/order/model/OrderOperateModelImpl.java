/*
 * Sends the follow-up order actions (refund, remind, receive and addComment) through EasyHttp and
 * reports each outcome to the IListener passed in. Refund and comment go as POST, while remind and
 * receive go as GET. None of them sets the explicit "token" header that OrderModelImpl adds; they
 * rely on accessToken(true) alone. Every success callback carries no data because the String body
 * is discarded, and every failure goes to onErrorData with the exception message.
 */
package com.calvira.oso.ui.order.model;

import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.order.view.OrderOperateView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * 订单操作
 */
public class OrderOperateModelImpl implements OrderOperateView.Model {

    private IListener iListener;
    /**
     * Overwritten by each of the four request methods, so cancelTag acts only on whichever request
     * was started last.
     */
    private Disposable disposable;

    public interface IListener {
        void onErrorData(String msg);

        void refund();

        void remind();

        void receive();

        void addComment();

    }

    public OrderOperateModelImpl(IListener iListener) {

        this.iListener = iListener;

    }


    @Override
    public void cancelTag(){
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void refund(HttpParams params) {
        // One of the two POST actions. Only its success or failure reaches the listener, not the
        // response content.
        disposable = EasyHttp.post(UrlConfig.ORDER_REFUND)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        iListener.refund();
                    }


                });
    }

    @Override
    public void remind(HttpParams params) {
        // Sent as GET, so its params travel in the query string rather than in a request body.
        disposable = EasyHttp.get(UrlConfig.ORDER_REMIND)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        iListener.remind();
                    }


                });
    }

    @Override
    public void receive(HttpParams params) {
        // Also a GET. Like remind, its success callback takes no arguments, so the view must
        // already know which order it acted on.
        disposable = EasyHttp.get(UrlConfig.ORDER_RECEIVE)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        iListener.receive();
                    }


                });
    }

    @Override
    public void addComment(HttpParams params) {
        // The second POST action, handled exactly like refund apart from its URL and listener
        // method.
        disposable = EasyHttp.post(UrlConfig.ORDER_ADDCOMMENT)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        iListener.addComment();
                    }


                });
    }

}
