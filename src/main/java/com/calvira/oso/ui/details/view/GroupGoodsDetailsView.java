/*
 * Declares the contracts for a group-buy goods-details screen. Presenter and Model list the same
 * five requests plus cancelTag, each taking HttpParams, so a Presenter call can be passed
 * one-to-one to the Model. View gets one parsed result per request and onErrorData for failures.
 * Compared with the plain details screen, the shipping-fee and group-order steps take the place of
 * the cart-count request.
 */
package com.calvira.oso.ui.details.view;

import com.calvira.oso.bean.AddCartBean;
import com.calvira.oso.bean.AddOrderBean;
import com.calvira.oso.bean.CalculateShippingFeeBean;
import com.calvira.oso.bean.GroupGoodsDetailsBean;
import com.zhouyou.http.model.HttpParams;

public class GroupGoodsDetailsView {

    public interface Presenter {
        void getGoodsDetails(HttpParams params);

        /**
         * The fee result comes back through View.calculateShippingFee before the order is placed
         * with addGroupOrder.
         */
        void calculateShippingFee(HttpParams params);

        void addGroupOrder(HttpParams params);

        void addCart(HttpParams params);

        void addCollect(HttpParams params);

        void cancelTag();
    }

    public interface Model {
        void getGoodsDetails(HttpParams params);

        void calculateShippingFee(HttpParams params);

        void addGroupOrder(HttpParams params);

        void addCart(HttpParams params);

        void addCollect(HttpParams params);

        void cancelTag();
    }

    public interface View {
        void getGoodsDetails(GroupGoodsDetailsBean goodsDetailsBean);

        void calculateShippingFee(CalculateShippingFeeBean shippingFeeBean);

        /**
         * A created group order is reported as an AddOrderBean, the same bean type the crowd flow
         * uses for its orders.
         */
        void addGroupOrder(AddOrderBean addOrderBean);

        void addCart(AddCartBean addCartBean);

        /**
         * Only signals that collecting succeeded; no response data is passed.
         */
        void addCollect();

        void onErrorData(String errorMsg);
    }
}
