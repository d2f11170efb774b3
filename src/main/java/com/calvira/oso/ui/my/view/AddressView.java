/*
 * Groups the three interfaces of the address screen's contract: Presenter takes the view's
 * requests, Model carries them out, and View receives the results.
 */
package com.calvira.oso.ui.my.view;

import com.calvira.oso.bean.AddressListBean;
import com.calvira.oso.bean.RegionBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class AddressView {

    /**
     * Each method except onErrorData matches a Presenter request of the same name; the ones with
     * no arguments only signal that the change finished.
     */
    public interface View {
        void onErrorData(String error);

        void region(List<RegionBean> regionList);

        void addAddr();

        void getAddrList(List<AddressListBean> addressListBeans);

        void updateAddr();

        void setDefault();

        void removeAddr();
    }

    public interface Presenter {
        void cancelTag();

        void region(HttpParams params);

        void addAddr(HttpParams params);

        void getAddrList(HttpParams params);

        void updateAddr(HttpParams params);

        void setDefault(HttpParams params);

        void removeAddr(HttpParams params);
    }

    /**
     * Model mirrors Presenter method for method, so a presenter can pass each call straight
     * through.
     */
    public interface Model {
        void cancelTag();

        void region(HttpParams params);

        void addAddr(HttpParams params);

        void getAddrList(HttpParams params);

        void updateAddr(HttpParams params);

        void setDefault(HttpParams params);

        void removeAddr(HttpParams params);
    }
}
