/*
 * Connects the crowd screen to its model for four requests: the order list, a detail, a shipping
 * fee calculation and adding a group order. Each HttpParams method starts a request on the model.
 * The matching overload then hands the returned bean or list to the view, and any failure reaches
 * the view as onErrorData text.
 */
package com.calvira.oso.ui.home.presenter;

import com.calvira.oso.bean.AddOrderBean;
import com.calvira.oso.bean.CalculateShippingFeeBean;
import com.calvira.oso.bean.CrowdDetailsBean;
import com.calvira.oso.bean.CrowdListBean;
import com.calvira.oso.ui.home.model.CrowdModelImpl;
import com.calvira.oso.ui.home.view.CrowdView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class CrowdPresenter implements CrowdView.Presenter, CrowdModelImpl.IListener {

    private CrowdView.View view;
    private CrowdModelImpl model;

    public CrowdPresenter(CrowdView.View view) {
        this.view = view;
        // This presenter is the model's listener, so every model result passes back through one of
        // the typed overloads below.
        this.model = new CrowdModelImpl(this);
    }

    @Override
    public void getChouOrderList(HttpParams params) {
        model.getChouOrderList(params);
    }

    @Override
    public void getChouDetail(HttpParams params) {
        model.getChouDetail(params);
    }

    @Override
    public void calculateShippingFee(HttpParams params) {
        model.calculateShippingFee(params);
    }

    @Override
    public void addGroupOrder(HttpParams params) {
        model.addGroupOrder(params);
    }

    /**
     * Cancellation is left entirely to the model; the presenter keeps no pending-request state of
     * its own.
     */
    @Override
    public void cancelTag() {
        model.cancelTag();
    }

    @Override
    public void onErrorData(String errorMsg) {
        view.onErrorData(errorMsg);
    }

    @Override
    public void getChouOrderList(List<CrowdListBean> bean) {
        view.getChouOrderList(bean);
    }

    /**
     * The same method names serve both directions, and the parameter type tells them apart:
     * HttpParams sends a request, a bean receives its result.
     */
    @Override
    public void getChouDetail(CrowdDetailsBean bean) {
        view.getChouDetail(bean);
    }

    @Override
    public void calculateShippingFee(CalculateShippingFeeBean bean) {
        view.calculateShippingFee(bean);
    }

    @Override
    public void addGroupOrder(AddOrderBean bean) {
        view.addGroupOrder(bean);
    }
}
