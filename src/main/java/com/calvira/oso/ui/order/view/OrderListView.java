/*
 * Contract for ordinary orders. Presenter and Model take HttpParams for the list and for one
 * order's detail, plus cancelTag. The View receives an OrderListBean list, an OrderBean or an
 * error string.
 */
package com.calvira.oso.ui.order.view;

import com.calvira.oso.bean.OrderBean;
import com.calvira.oso.bean.OrderListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class OrderListView {

    public interface View {

        void getOrderList(List<OrderListBean>data);

        void getOrderDetail(OrderBean data);

        void onErrorData(String data);

    }

    public interface Presenter{

        void getOrderList(HttpParams data);

        void getOrderDetail(HttpParams data);

        void cancelTag();

    }

    public interface Model {

        void getOrderList(HttpParams data);

        void getOrderDetail(HttpParams data);

        void cancelTag();


    }
}
