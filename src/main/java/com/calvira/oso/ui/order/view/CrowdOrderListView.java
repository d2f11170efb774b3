/*
 * Groups the three contract interfaces of one order screen. The Presenter and Model take the same
 * HttpParams requests, and the View receives a list, a detail bean or an error string. Only
 * Presenter and Model declare cancelTag.
 */
package com.calvira.oso.ui.order.view;

import com.calvira.oso.bean.CrowdOrderDetailsBean;
import com.calvira.oso.bean.CrowdOrderListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class CrowdOrderListView {

    public interface View {

        void getChouOrderList(List<CrowdOrderListBean>data);

        void getChouOrderDetail(CrowdOrderDetailsBean data);

        void onErrorData(String data);

    }

    public interface Presenter{

        void getChouOrderList(HttpParams data);

        void getChouOrderDetail(HttpParams data);

        void cancelTag();

    }

    public interface Model {

        void getChouOrderList(HttpParams data);

        void getChouOrderDetail(HttpParams data);

        void cancelTag();


    }
}
