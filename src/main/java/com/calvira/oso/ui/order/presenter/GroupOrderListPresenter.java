/*
 * Connects a group-order screen to GroupOrderListModelImpl. List and detail requests go from the
 * view to the model with their params untouched. The model reports back through this presenter's
 * listener methods, which forward each result or error to the view. Each request name is
 * overloaded: the HttpParams form starts a call and the bean form delivers its result.
 */
package com.calvira.oso.ui.order.presenter;

import com.calvira.oso.bean.GroupDetailsOrderBean;
import com.calvira.oso.bean.GroupOrderListBean;
import com.calvira.oso.ui.order.model.GroupOrderListModelImpl;
import com.calvira.oso.ui.order.view.GroupOrderListView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

/**
 * 拼团订单
 */
public class GroupOrderListPresenter implements GroupOrderListView.Presenter, GroupOrderListModelImpl.IListener {

    private GroupOrderListView.View view;
    private GroupOrderListModelImpl model;

    public GroupOrderListPresenter(GroupOrderListView.View view) {

        this.view = view;
        // The model holds this presenter as its listener, so all replies come back here.
        model = new GroupOrderListModelImpl(this);

    }


    @Override
    public void cancelTag() {
        // Delegates to the model, whose shared Disposable covers only the last request it started.
        model.cancelTag();
    }

    @Override
    public void getGroupOrderList(HttpParams params) {
        model.getGroupOrderList(params);
    }

    @Override
    public void getGroupOrderDetail(HttpParams params) {
        model.getGroupOrderDetail(params);
    }

    @Override
    public void onErrorData(String msg) {
        view.onErrorData(msg);
    }

    @Override
    public void getGroupOrderList(List<GroupOrderListBean> groupOrderList) {
        view.getGroupOrderList(groupOrderList);
    }

    /**
     * Called by the model with the parsed detail bean, which goes to the view as is.
     */
    @Override
    public void getGroupOrderDetail(GroupDetailsOrderBean orderBean) {
        view.getGroupOrderDetail(orderBean);
    }


}
