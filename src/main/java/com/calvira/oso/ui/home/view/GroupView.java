/*
 * Holds the group-buy contracts. Presenter and Model take the HttpParams request and cancelTag,
 * and View gets the list or error text.
 */
package com.calvira.oso.ui.home.view;

import com.calvira.oso.bean.GroupListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class GroupView {

    public interface Presenter {

        void getGroupBuyList(HttpParams params);

        void cancelTag();
    }
    public interface Model {

        void getGroupBuyList(HttpParams params);

        void cancelTag();
    }

    public interface View {
        void onErrorData(String errorMsg);

        void getGroupBuyList(List<GroupListBean> data);
    }
}
