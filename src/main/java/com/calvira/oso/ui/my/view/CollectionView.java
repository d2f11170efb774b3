/*
 * Declares the collection screen's contract: the view's requests go through Presenter to Model,
 * and the lists come back through View.
 */
package com.calvira.oso.ui.my.view;

import com.calvira.oso.bean.AccountLogBean;
import com.calvira.oso.bean.CollectionBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class CollectionView {

    /**
     * onErrorData is the single failure path for both lists.
     */
    public interface View {
        void onErrorData(String error);

        void getCollect(List<CollectionBean> collectionList);

        void getAccountLog(List<AccountLogBean> accountLogList);
    }

    public interface Presenter {
        void cancelTag();

        void getCollect(HttpParams params);

        void getAccountLog(HttpParams params);
    }

    public interface Model {
        void cancelTag();

        void getCollect(HttpParams params);

        void getAccountLog(HttpParams params);
    }
}
