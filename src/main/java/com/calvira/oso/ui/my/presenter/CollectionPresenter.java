/*
 * Passes collection and account-log requests from the view to a CollectionModelImpl and hands the
 * returned lists back to the view. The presenter is the model's listener, so each reply arrives in
 * an overload that has the request method's name.
 */
package com.calvira.oso.ui.my.presenter;

import com.calvira.oso.bean.AccountLogBean;
import com.calvira.oso.bean.CollectionBean;
import com.calvira.oso.ui.my.model.CollectionModelImpl;
import com.calvira.oso.ui.my.view.CollectionView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class CollectionPresenter implements CollectionView.Presenter, CollectionModelImpl.IListener {

    private CollectionView.View view;
    private CollectionModelImpl model;

    public CollectionPresenter(CollectionView.View view) {
        this.view = view;
        // Passing this wires the model's replies back to getCollect(List) and getAccountLog(List)
        // below.
        model = new CollectionModelImpl(this);
    }

    @Override
    public void cancelTag() {
        model.cancelTag();
    }

    /**
     * 收藏
     *
     * @param params
     */
    @Override
    public void getCollect(HttpParams params) {
        model.getCollect(params);
    }

    /**
     * 账户明细
     *
     * @param params
     */
    @Override
    public void getAccountLog(HttpParams params) {
        model.getAccountLog(params);
    }

    /**
     * Error text from the model goes to the view as is, with no retry here.
     */
    @Override
    public void onErrorData(String error) {
        view.onErrorData(error);
    }

    @Override
    public void getCollect(List<CollectionBean> collectionList) {
        view.getCollect(collectionList);
    }

    @Override
    public void getAccountLog(List<AccountLogBean> accountLogList) {
        view.getAccountLog(accountLogList);
    }
}
