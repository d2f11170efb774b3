/*
 * Connects a goods-list screen to its model. getGoodsList(HttpParams) starts a request on the
 * model. The model answers through getGoodsList(List) or onErrorData, and both go straight to the
 * view.
 */
package com.calvira.oso.ui.home.presenter;

import com.calvira.oso.bean.GoodsListBean;
import com.calvira.oso.ui.home.model.ClassifyListModelImpl;
import com.calvira.oso.ui.home.view.ClassifyListView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class ClassifyListPresenter implements ClassifyListView.Presenter, ClassifyListModelImpl.IListener {

    private ClassifyListView.View view;
    private ClassifyListModelImpl model;

    public ClassifyListPresenter(ClassifyListView.View view) {
        this.view = view;
        // The model receives this presenter as its listener, so its results come back through the
        // methods below.
        this.model = new ClassifyListModelImpl(this);
    }

    @Override
    public void getGoodsList(HttpParams params) {
        model.getGoodsList(params);
    }

    @Override
    public void cancelTag() {
        model.cancelTag();
    }

    @Override
    public void onErrorData(String errorMsg) {
        view.onErrorData(errorMsg);
    }

    @Override
    public void getGoodsList(List<GoodsListBean> bean) {
        view.getGoodsList(bean);
    }
}
