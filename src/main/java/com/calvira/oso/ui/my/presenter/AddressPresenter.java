/*
 * Relays address requests from the screen to an AddressModelImpl and relays the model's results
 * back to the screen. Each request method hands its parameters straight to the model, and each
 * result method, called by the model through its IListener interface, passes the data on to the
 * view unchanged.
 */
package com.calvira.oso.ui.my.presenter;

import com.calvira.oso.bean.AddressListBean;
import com.calvira.oso.bean.RegionBean;
import com.calvira.oso.ui.my.model.AddressModelImpl;
import com.calvira.oso.ui.my.view.AddressView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class AddressPresenter implements AddressView.Presenter, AddressModelImpl.IListener {

    private AddressView.View view;
    private AddressModelImpl model;

    public AddressPresenter(AddressView.View view) {
        this.view = view;
        // The presenter registers itself as the model's listener, so replies to every call below
        // come back into the result methods of this class.
        model = new AddressModelImpl(this);
    }

    @Override
    public void cancelTag() {
        model.cancelTag();
    }

    @Override
    public void region(HttpParams params) {
        model.region(params);
    }

    /**
     * 添加地址
     *
     * @param params
     */
    @Override
    public void addAddr(HttpParams params) {
        model.addAddr(params);
    }

    /**
     * 地址列表
     *
     * @param params
     */
    @Override
    public void getAddrList(HttpParams params) {
        model.getAddrList(params);
    }

    /**
     * 更新地址
     *
     * @param params
     */
    @Override
    public void updateAddr(HttpParams params) {
        model.updateAddr(params);
    }

    @Override
    public void setDefault(HttpParams params) {
        model.setDefault(params);
    }

    @Override
    public void removeAddr(HttpParams params) {
        model.removeAddr(params);
    }


    /**
     * Result methods start here; region, addAddr and the others are overloaded, where the forms
     * taking HttpParams start a request and the forms without them take the model's reply.
     */
    @Override
    public void onErrorData(String error) {
        view.onErrorData(error);
    }

    @Override
    public void region(List<RegionBean> regionList) {
        view.region(regionList);
    }

    @Override
    public void addAddr() {
        view.addAddr();
    }

    @Override
    public void getAddrList(List<AddressListBean> addressListBeans) {
        view.getAddrList(addressListBeans);
    }

    @Override
    public void updateAddr() {
        view.updateAddr();
    }

    @Override
    public void setDefault() {
        view.setDefault();
    }

    @Override
    public void removeAddr() {
        view.removeAddr();
    }
}
