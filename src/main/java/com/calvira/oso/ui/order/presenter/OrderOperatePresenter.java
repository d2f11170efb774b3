/*
 * Forwards the refund, remind, receive and addComment actions from the view to
 * OrderOperateModelImpl and signals their completion back to the view. Each action has a request
 * method taking HttpParams and a no-argument result method with the same name, which the model
 * calls on success. Failures from any action arrive at onErrorData, so the view cannot tell which
 * action failed from this callback alone.
 */
package com.calvira.oso.ui.order.presenter;

import com.calvira.oso.ui.order.model.OrderOperateModelImpl;
import com.calvira.oso.ui.order.view.OrderOperateView;
import com.zhouyou.http.model.HttpParams;

/**
 * 订单操作
 */
public class OrderOperatePresenter implements OrderOperateView.Presenter, OrderOperateModelImpl.IListener {


    private OrderOperateView.View view;
    private OrderOperateModelImpl model;

    public OrderOperatePresenter(OrderOperateView.View view) {

        this.view = view;
        // This presenter is the model's listener, so each no-argument method below is a completion
        // signal from the model.
        model = new OrderOperateModelImpl(this);

    }

    @Override
    public void cancelTag() {

        // The model keeps one Disposable, so this cancels only the last action started.
        model.cancelTag();

    }

    @Override
    public void refund(HttpParams params) {
        model.refund(params);
    }

    @Override
    public void remind(HttpParams params) {
        model.remind(params);
    }

    @Override
    public void receive(HttpParams params) {
        model.receive(params);
    }

    @Override
    public void addComment(HttpParams params) {
        model.addComment(params);
    }

    @Override
    public void onErrorData(String msg) {
        view.onErrorData(msg);
    }

    /**
     * No data arrives with completion; the view must already hold whatever it needs to update.
     */
    @Override
    public void refund() {
        view.refund();
    }

    @Override
    public void remind() {
        view.remind();
    }

    @Override
    public void receive() {
        view.receive();
    }

    @Override
    public void addComment() {
        view.addComment();
    }
}
