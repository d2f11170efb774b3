/*
 * Connects the user info screen to a UserInfoModelImpl: it passes fetch and update requests down
 * and passes the fetched bean or the update notice back up.
 */
package com.calvira.oso.ui.my.presenter;

import com.calvira.oso.bean.UserInfoBean;
import com.calvira.oso.ui.my.model.UserInfoModelImpl;
import com.calvira.oso.ui.my.view.UserInfoView;
import com.zhouyou.http.model.HttpParams;

public class UserInfoPresenter implements UserInfoView.Presenter, UserInfoModelImpl.IListener {

    private UserInfoView.View view;
    private UserInfoModelImpl model;

    public UserInfoPresenter(UserInfoView.View view) {
        this.view = view;
        // This presenter is the model's listener; getUserInfo(UserInfoBean) and updateUserInfo()
        // below are its reply methods.
        model = new UserInfoModelImpl(this);
    }

    @Override
    public void cancelTag() {
        model.cancelTag();
    }

    /**
     * 用户信息
     *
     * @param params
     */
    @Override
    public void getUserInfo(HttpParams params) {
        model.getUserInfo(params);
    }

    /**
     * 修改用户信息
     *
     * @param params
     */
    @Override
    public void updateUserInfo(HttpParams params) {
        model.updateUserInfo(params);
    }

    @Override
    public void onErrorData(String error) {
        view.onErrorData(error);
    }

    @Override
    public void getUserInfo(UserInfoBean userInfo) {
        view.getUserInfo(userInfo);
    }

    /**
     * An update reply carries no data, so the view gets only the notice that the model finished.
     */
    @Override
    public void updateUserInfo() {
        view.updateUserInfo();
    }
}
