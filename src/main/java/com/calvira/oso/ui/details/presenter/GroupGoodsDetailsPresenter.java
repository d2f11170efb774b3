/*
 * Connects the group-buy detail view with GroupGoodsDetailsModelImpl. Each HttpParams request
 * method is handed to the model. Because the presenter is the model's listener, every result and
 * error flows back through it to the view. No data is changed or kept on either path; the
 * presenter holds only the view and the model.
 */
package com.calvira.oso.ui.details.presenter;

import com.calvira.oso.bean.AddCartBean;
import com.calvira.oso.bean.AddOrderBean;
import com.calvira.oso.bean.CalculateShippingFeeBean;
import com.calvira.oso.bean.GroupGoodsDetailsBean;
import com.calvira.oso.ui.details.model.GroupGoodsDetailsModelImpl;
import com.calvira.oso.ui.details.view.GroupGoodsDetailsView;
import com.zhouyou.http.model.HttpParams;

public class GroupGoodsDetailsPresenter implements GroupGoodsDetailsView.Presenter,
        GroupGoodsDetailsModelImpl.IListener {

    private GroupGoodsDetailsView.View view;
    private GroupGoodsDetailsModelImpl model;

    public GroupGoodsDetailsPresenter(GroupGoodsDetailsView.View view) {
        this.view = view;
        // Creating the model with this ties all its callbacks to this presenter, and from here
        // they reach the view passed in.
        model = new GroupGoodsDetailsModelImpl(this);
    }


    @Override
    public void cancelTag() {
        // Stops only the model's most recent request, since the model stores one subscription at a
        // time.
        model.cancelTag();
    }

    @Override
    public void getGoodsDetails(HttpParams params) {
        model.getGoodsDetails(params);
    }

    @Override
    public void addCollect(HttpParams params) {
        model.addCollect(params);
    }

    @Override
    public void calculateShippingFee(HttpParams params) {
        model.calculateShippingFee(params);
    }

    @Override
    public void addGroupOrder(HttpParams params) {
        model.addGroupOrder(params);
    }

    @Override
    public void addCart(HttpParams params) {
        model.addCart(params);
    }

    @Override
    public void onErrorData(String errorMsg) {
        view.onErrorData(errorMsg);
    }

    /**
     * Overloads the request method of the same name; the bean parameter marks this one as the path
     * that returns a result.
     */
    @Override
    public void getGoodsDetails(GroupGoodsDetailsBean goodsDetailsBean) {
        view.getGoodsDetails(goodsDetailsBean);
    }

    @Override
    public void addCollect() {
        view.addCollect();
    }

    @Override
    public void calculateShippingFee(CalculateShippingFeeBean calculateShippingFeeBean) {
        view.calculateShippingFee(calculateShippingFeeBean);
    }

    /**
     * The order bean returned by the server is passed to the view as is, with no checks here.
     */
    @Override
    public void addGroupOrder(AddOrderBean addOrderBean) {
        view.addGroupOrder(addOrderBean);
    }

    @Override
    public void addCart(AddCartBean addCartBean) {
        view.addCart(addCartBean);
    }


}
