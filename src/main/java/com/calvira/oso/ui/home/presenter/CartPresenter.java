/*
 * Connects a cart screen to its model. The screen's request calls pass their HttpParams unchanged
 * to the model. The model reports back through the listener overloads, which forward the outcome
 * or error text to the same screen. Only the view and model references are held.
 */
package com.calvira.oso.ui.home.presenter;

import com.calvira.oso.bean.CartListBean;
import com.calvira.oso.ui.home.model.CartModelImpl;
import com.calvira.oso.ui.home.view.CartView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class CartPresenter implements CartView.Presenter, CartModelImpl.IListener {

    private CartView.View view;
    private CartModelImpl model;

    public CartPresenter(CartView.View view) {
        this.view = view;
        // Passing this as the listener routes the model's callbacks into the no-argument and
        // list-taking overloads below.
        this.model = new CartModelImpl(this);
    }

    @Override
    public void updateCart(HttpParams params) {
        model.updateCart(params);
    }

    @Override
    public void removeCart(HttpParams params) {
        model.removeCart(params);
    }

    @Override
    public void getCart(HttpParams params) {
        model.getCart(params);
    }

    @Override
    public void cancelTag() {
        model.cancelTag();
    }

    @Override
    public void onErrorData(String errorMsg) {
        view.onErrorData(errorMsg);
    }

    /**
     * The no-argument updateCart and removeCart only signal completion; no payload reaches the
     * view.
     */
    @Override
    public void updateCart() {
        view.updateCart();
    }

    @Override
    public void removeCart() {
        view.removeCart();
    }

    @Override
    public void getCart(List<CartListBean> bean) {
        view.getCart(bean);
    }
}
