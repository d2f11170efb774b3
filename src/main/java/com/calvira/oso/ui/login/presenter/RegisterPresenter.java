/*
 * Connects the login and registration screen to RegisterModelImpl. Each HttpParams method starts
 * the matching request on the model. The model calls back through IListener, and each callback is
 * forwarded one-to-one to the view. Login is the only result with a payload, the AuthModel; the
 * other successes carry none.
 */
package com.calvira.oso.ui.login.presenter;

import com.calvira.oso.bean.AuthModel;
import com.calvira.oso.ui.login.model.RegisterModelImpl;
import com.calvira.oso.ui.login.view.RegisterView;
import com.zhouyou.http.model.HttpParams;

public class RegisterPresenter implements RegisterView.Presenter, RegisterModelImpl.IListener {

    private RegisterView.View view;
    private RegisterModelImpl model;

    public RegisterPresenter(RegisterView.View view) {
        this.view = view;
        // The presenter hands itself to the model as the IListener, which is how the overloads
        // below receive the results.
        this.model = new RegisterModelImpl(this);
    }

    @Override
    public void onRegister(HttpParams params) {
        model.onRegister(params);
    }

    @Override
    public void onLogin(HttpParams params) {
        model.onLogin(params);
    }

    @Override
    public void modifyPwd(HttpParams params) {
        model.modifyPwd(params);
    }

    @Override
    public void send(HttpParams params) {
        model.send(params);
    }

    @Override
    public void forgetPwd(HttpParams params) {
        model.forgetPwd(params);
    }

    @Override
    public void cancelTag() {
        // Because the model keeps one subscription, this cancels only the request started most
        // recently.
        model.cancelTag();
    }

    @Override
    public void onErrorData(String errorMsg) {
        view.onErrorData(errorMsg);
    }

    @Override
    public void onRegister() {
        view.onRegister();
    }

    /**
     * The AuthModel from the login response reaches the view as the model passed it.
     */
    @Override
    public void onLogin(AuthModel userBean) {
        view.onLogin(userBean);
    }

    @Override
    public void modifyPwd() {
        view.modifyPwd();
    }

    @Override
    public void send() {
        view.send();
    }

    @Override
    public void forgetPwd() {
        view.forgetPwd();
    }
}
