/*
 * Holds the three cart contracts. Presenter and Model take the same request calls with HttpParams.
 * View receives the outcomes: updateCart and removeCart only report success, and getCart carries
 * the item list.
 */
package com.calvira.oso.ui.home.view;

import com.calvira.oso.bean.CartListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class CartView {

    public interface Presenter {

        void updateCart(HttpParams params);

        void removeCart(HttpParams params);

        void getCart(HttpParams params);

        void cancelTag();
    }
    public interface Model {

        void updateCart(HttpParams params);

        void removeCart(HttpParams params);

        void getCart(HttpParams params);

        void cancelTag();
    }

    public interface View {
        void onErrorData(String errorMsg);

        void updateCart();

        void removeCart();

        void getCart(List<CartListBean> data);
    }
}
