/*
 * Contract for group orders. Presenter and Model share list and detail requests built from
 * HttpParams, plus cancelTag. The View receives a GroupOrderListBean list, a GroupDetailsOrderBean
 * or an error string.
 */
package com.calvira.oso.ui.order.view;

import com.calvira.oso.bean.GroupDetailsOrderBean;
import com.calvira.oso.bean.GroupOrderListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class GroupOrderListView {

    public interface View {

        void getGroupOrderList(List<GroupOrderListBean>data);

        void getGroupOrderDetail(GroupDetailsOrderBean data);

        void onErrorData(String data);

    }

    public interface Presenter{

        void getGroupOrderList(HttpParams data);

        void getGroupOrderDetail(HttpParams data);

        void cancelTag();

    }

    public interface Model {

        void getGroupOrderList(HttpParams data);

        void getGroupOrderDetail(HttpParams data);

        void cancelTag();


    }
}
