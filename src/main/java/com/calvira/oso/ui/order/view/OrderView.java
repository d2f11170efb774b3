/*
 * Contract for placing an order. Presenter and Model share HttpParams requests for the bank list,
 * voucher upload, order creation and price calculation. The View gets a matching callback for
 * each: a BankListBean list, an AddOrderBean or a CalculatePriceBean, with uploadVoucher carrying
 * no data. It also gets an error string.
 */
package com.calvira.oso.ui.order.view;

import com.calvira.oso.bean.AddOrderBean;
import com.calvira.oso.bean.BankListBean;
import com.calvira.oso.bean.CalculatePriceBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class OrderView {

    public interface View {

        void getBankList(List<BankListBean>data);

        void uploadVoucher();

        void addOrder(AddOrderBean data);

        void calculatePrice(CalculatePriceBean data);

        void onErrorData(String data);

    }

    public interface Presenter{

        void getBankList(HttpParams data);

        void uploadVoucher(HttpParams data);

        void addOrder(HttpParams data);

        void calculatePrice(HttpParams data);

        void cancelTag();

    }

    public interface Model {

        void getBankList(HttpParams data);

        void uploadVoucher(HttpParams data);

        void addOrder(HttpParams data);

        void calculatePrice(HttpParams data);

        void cancelTag();


    }
}
