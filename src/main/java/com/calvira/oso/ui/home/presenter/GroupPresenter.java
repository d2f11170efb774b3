/*
 * Connects the group-buy list screen to its model. getGroupBuyList(HttpParams) starts the request,
 * and the model's listener callbacks forward the list or the error text to the view.
 */
package com.calvira.oso.ui.home.presenter;

import com.calvira.oso.bean.GroupListBean;
import com.calvira.oso.ui.home.model.GroupModelImpl;
import com.calvira.oso.ui.home.view.GroupView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class GroupPresenter implements GroupView.Presenter, GroupModelImpl.IListener {

    private GroupView.View view;
    private GroupModelImpl model;

    public GroupPresenter(GroupView.View view) {
        this.view = view;
        this.model = new GroupModelImpl(this);
    }

    @Override
    public void getGroupBuyList(HttpParams params) {
        model.getGroupBuyList(params);
    }

    /**
     * Delegates directly; any cleanup of in-flight work is the model's.
     */
    @Override
    public void cancelTag() {
        model.cancelTag();
    }

    @Override
    public void onErrorData(String errorMsg) {
        view.onErrorData(errorMsg);
    }

    @Override
    public void getGroupBuyList(List<GroupListBean> bean) {
        view.getGroupBuyList(bean);
    }
}
