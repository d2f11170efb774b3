/*
 * Declares the contracts for a goods-details screen. Presenter and Model share the same four
 * request methods plus cancelTag, each taking HttpParams, so a Presenter call can be passed
 * one-to-one to the Model. View has one callback for each request's result and onErrorData for any
 * failure message.
 */
package com.calvira.oso.ui.details.view;

import com.calvira.oso.bean.AddCartBean;
import com.calvira.oso.bean.CartCountBean;
import com.calvira.oso.bean.GoodsDetailsBean;
import com.zhouyou.http.model.HttpParams;

public class GoodsDetailsView {

    public interface Presenter {
        void getGoodsDetails(HttpParams params);

        void addCart(HttpParams params);

        void getCartCount(HttpParams params);

        void addCollect(HttpParams params);

        /**
         * Lets the caller cancel work in flight, typically when the screen goes away.
         */
        void cancelTag();
    }

    public interface Model {
        void getGoodsDetails(HttpParams params);

        void addCart(HttpParams params);

        void getCartCount(HttpParams params);

        void addCollect(HttpParams params);

        void cancelTag();
    }

    public interface View {
        void getGoodsDetails(GoodsDetailsBean goodsDetailsBean);

        void addCart(AddCartBean addCartBean);

        void getCartCount(CartCountBean cartCountBean);

        /**
         * Collect reports success with no result object, unlike the other View callbacks.
         */
        void addCollect();

        void onErrorData(String errorMsg);
    }
}
