/*
 * Holds the goods-list contracts. Presenter and Model both take the HttpParams request plus
 * cancelTag, and View receives the list or an error message.
 */
package com.calvira.oso.ui.home.view;

import com.calvira.oso.bean.GoodsListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class ClassifyListView {

    public interface Presenter {

        void getGoodsList(HttpParams params);

        void cancelTag();
    }
    public interface Model {

        void getGoodsList(HttpParams params);

        void cancelTag();
    }

    public interface View {
        void onErrorData(String errorMsg);

        void getGoodsList(List<GoodsListBean> data);
    }
}
