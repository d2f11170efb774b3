/*
 * Links the order-creation screen to OrderModelImpl. Price calculation, order placement, voucher
 * upload and bank-list requests go to the model with the view's params, and the model's replies
 * come back through the listener methods here to the view unchanged. The model shares one
 * Disposable across all four requests, so cancelTag only stops the latest one.
 */
package com.calvira.oso.ui.order.presenter;

import com.calvira.oso.bean.AddOrderBean;
import com.calvira.oso.bean.BankListBean;
import com.calvira.oso.bean.CalculatePriceBean;
import com.calvira.oso.ui.order.model.OrderModelImpl;
import com.calvira.oso.ui.order.view.OrderView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

/**
 * 创建订单
 */
public class OrderPresenter implements OrderView.Presenter, OrderModelImpl.IListener {

    private OrderView.View view;
    private OrderModelImpl model;

    public OrderPresenter(OrderView.View view) {

        this.view = view;
        // Passing this makes the presenter receive the model's results and errors.
        model = new OrderModelImpl(this);

    }


    @Override
    public void cancelTag(){
        model.cancelTag();
    }

    @Override
    public void calculatePrice(HttpParams params) {
        model.calculatePrice(params);
    }

    @Override
    public void addOrder(HttpParams params) {
        model.addOrder(params);
    }

    /**
     * The matching result, uploadVoucher(), carries no data because the model discards the
     * response body.
     */
    @Override
    public void uploadVoucher(HttpParams params) {
        model.uploadVoucher(params);
    }

    @Override
    public void getBankList(HttpParams params) {
        model.getBankList(params);
    }

    @Override
    public void onErrorData(String msg) {
        view.onErrorData(msg);
    }

    /**
     * Receives the parsed price bean from the model and hands it to the view.
     */
    @Override
    public void calculatePrice(CalculatePriceBean calculatePriceBean) {
        view.calculatePrice(calculatePriceBean);
    }

    @Override
    public void addOrder(AddOrderBean orderBean) {
        view.addOrder(orderBean);
    }

    @Override
    public void uploadVoucher() {
        view.uploadVoucher();
    }

    /**
     * The list may come from the model's cache when the network fails; this presenter cannot tell
     * and forwards it either way.
     */
    @Override
    public void getBankList(List<BankListBean> listBeans) {
        view.getBankList(listBeans);
    }

}
