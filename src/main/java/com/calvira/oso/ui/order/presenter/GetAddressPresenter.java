/*
 * Passes address-list requests from the view to GetAddressModelImpl and relays the resulting list
 * or error message back to the view unchanged. It serves as the model's listener, so the request
 * and its reply meet here.
 */
package com.calvira.oso.ui.order.presenter;

import com.calvira.oso.bean.AddressListBean;
import com.calvira.oso.ui.order.model.GetAddressModelImpl;
import com.calvira.oso.ui.order.view.GetAddressView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

/**
 * 获取地址列表
 */
public class GetAddressPresenter implements GetAddressView.Presenter, GetAddressModelImpl.IListener {

    private GetAddressView.View view;
    private GetAddressModelImpl model;

    public GetAddressPresenter(GetAddressView.View view) {

        this.view = view;
        // Passing this as the listener ties the model's callbacks to onErrorData and
        // getAddrList(List) below.
        model = new GetAddressModelImpl(this);

    }


    @Override
    public void cancelTag() {
        model.cancelTag();
    }

    @Override
    public void getAddrList(HttpParams params) {
        model.getAddrList(params);
    }

    @Override
    public void onErrorData(String msg) {
        view.onErrorData(msg);
    }

    /**
     * Overload that receives the model's result; the HttpParams version above starts the request.
     */
    @Override
    public void getAddrList(List<AddressListBean> addressListBeans) {
        view.getAddrList(addressListBeans);
    }

}
