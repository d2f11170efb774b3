/*
 * Connects a crowd-order screen to CrowdOrderListModelImpl. The request methods pass the view's
 * HttpParams straight to the model. The model then calls back into this presenter, which forwards
 * each list, detail bean or error message to the view unchanged. The presenter is the model's
 * listener, so data goes view to presenter to model and back the same way.
 */
package com.calvira.oso.ui.order.presenter;

import com.calvira.oso.bean.CrowdOrderDetailsBean;
import com.calvira.oso.bean.CrowdOrderListBean;
import com.calvira.oso.ui.order.model.CrowdOrderListModelImpl;
import com.calvira.oso.ui.order.view.CrowdOrderListView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

/**
 * 众筹订单
 */
public class CrowdOrderListPresenter implements CrowdOrderListView.Presenter, CrowdOrderListModelImpl.IListener {

    private CrowdOrderListView.View view;
    private CrowdOrderListModelImpl model;

    public CrowdOrderListPresenter(CrowdOrderListView.View view) {

        this.view = view;
        // Registering this presenter as the listener is what routes the model's callbacks to the
        // methods below.
        model = new CrowdOrderListModelImpl(this);

    }

    @Override
    public void cancelTag() {

        model.cancelTag();

    }

    @Override
    public void getChouOrderList(HttpParams params) {
        model.getChouOrderList(params);
    }

    @Override
    public void getChouOrderDetail(HttpParams params) {
        model.getChouOrderDetail(params);
    }

    @Override
    public void onErrorData(String msg) {
        view.onErrorData(msg);
    }

    /**
     * Overloads getChouOrderList(HttpParams): this one receives the model's result, while the
     * other starts the request.
     */
    @Override
    public void getChouOrderList(List<CrowdOrderListBean> crowdOrderList) {
        view.getChouOrderList(crowdOrderList);
    }

    @Override
    public void getChouOrderDetail(CrowdOrderDetailsBean orderBean) {
        view.getChouOrderDetail(orderBean);
    }


}
