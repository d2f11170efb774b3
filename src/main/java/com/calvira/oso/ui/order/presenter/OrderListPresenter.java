/*
 * Relays the order list and order detail between the view and OrderListModelImpl. Request methods
 * hand HttpParams to the model. The model answers through this presenter's listener methods, which
 * pass the list, detail bean or error text to the view without change.
 */
package com.calvira.oso.ui.order.presenter;

import com.calvira.oso.bean.OrderBean;
import com.calvira.oso.bean.OrderListBean;
import com.calvira.oso.ui.order.model.OrderListModelImpl;
import com.calvira.oso.ui.order.view.OrderListView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListPresenter implements OrderListView.Presenter, OrderListModelImpl.IListener {

    private OrderListView.View view;
    private OrderListModelImpl model;

    public OrderListPresenter(OrderListView.View view) {

        this.view = view;
        // Created with this presenter as listener, so results reach getOrderList(List) and
        // getOrderDetail(OrderBean).
        model = new OrderListModelImpl(this);

    }

    @Override
    public void cancelTag() {

        // Cancels through the model; only the model's most recent request is affected.
        model.cancelTag();

    }

    @Override
    public void getOrderList(HttpParams params) {
        model.getOrderList(params);
    }

    @Override
    public void getOrderDetail(HttpParams params) {
        model.getOrderDetail(params);
    }

    @Override
    public void onErrorData(String msg) {
        view.onErrorData(msg);
    }

    @Override
    public void getOrderList(List<OrderListBean> orderList) {
        view.getOrderList(orderList);
    }

    /**
     * Result-side overload of getOrderDetail; it is invoked by the model rather than by the view.
     */
    @Override
    public void getOrderDetail(OrderBean orderBean) {
        view.getOrderDetail(orderBean);
    }


}
