/*
 * Holds the crowd screen contracts. Presenter and Model take the same four HttpParams requests
 * plus cancelTag. View has one result callback per request, each typed with its own bean: a list
 * for orders, single beans for the detail, the shipping fee and the added order.
 */
package com.calvira.oso.ui.home.view;

import com.calvira.oso.bean.AddOrderBean;
import com.calvira.oso.bean.CalculateShippingFeeBean;
import com.calvira.oso.bean.CrowdDetailsBean;
import com.calvira.oso.bean.CrowdListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class CrowdView {

    public interface Presenter {

        void getChouOrderList(HttpParams params);

        void getChouDetail(HttpParams params);

        void calculateShippingFee(HttpParams params);

        void addGroupOrder(HttpParams params);

        void cancelTag();
    }
    public interface Model {

        void getChouOrderList(HttpParams params);

        void getChouDetail(HttpParams params);

        void calculateShippingFee(HttpParams params);

        void addGroupOrder(HttpParams params);

        void cancelTag();
    }

    public interface View {
        void onErrorData(String errorMsg);

        void getChouOrderList(List<CrowdListBean> data);

        void getChouDetail(CrowdDetailsBean bean);

        void calculateShippingFee(CalculateShippingFeeBean bean);

        void addGroupOrder(AddOrderBean bean);
    }
}
