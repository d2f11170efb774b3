/*
 * Contract for loading addresses. Presenter and Model mirror each other with
 * getAddrList(HttpParams) and cancelTag, while the View receives the AddressListBean list or an
 * error string.
 */
package com.calvira.oso.ui.order.view;

import com.calvira.oso.bean.AddressListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class GetAddressView {

    public interface View {

        void getAddrList(List<AddressListBean>data);

        void onErrorData(String data);

    }

    public interface Presenter{

        void getAddrList(HttpParams data);

        void cancelTag();

    }

    public interface Model {

        void getAddrList(HttpParams data);

        void cancelTag();


    }
}
