/*
 * Sends the account requests for registration, login, password change, SMS sending and password
 * reset through EasyHttp. Each request method builds a call on its UrlConfig endpoint, attaches
 * the given params and stores the returned Disposable. The request's callback then reports to the
 * IListener. Failures from every request go to the one onErrorData callback, while each success
 * has its own callback.
 */
package com.calvira.oso.ui.login.model;

import com.calvira.oso.bean.AuthModel;
import com.calvira.oso.bean.UserBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.login.view.RegisterView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class RegisterModelImpl implements RegisterView.Model {

    private IListener iListener;
    /**
     * Each request method overwrites this, so it refers only to the request started most recently.
     */
    private Disposable disposable;

    public interface IListener {
        void onErrorData(String errorMsg);

        void onRegister();

        void onLogin(AuthModel userBean);

        void modifyPwd();

        void send();

        void forgetPwd();
    }

    public RegisterModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void onRegister(@NotNull HttpParams params) {
        // The parsed UserBean is not passed on; the listener only learns that registration
        // succeeded.
        disposable = EasyHttp.post(UrlConfig.OAUTH_REGISTER)
                .params(params)
                .execute(new SimpleCallBack<UserBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Every request funnels its ApiException message into this same callback,
                        // so the listener cannot tell which call failed.
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserBean response) {
                        iListener.onRegister();
                    }
                });
    }

    @Override
    public void onLogin(HttpParams params) {
        // Login is the only request whose parsed result, the AuthModel, is handed to the listener.
        disposable = EasyHttp.post(UrlConfig.OAUTH_LOGIN)
                .params(params)
                .execute(new SimpleCallBack<AuthModel>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AuthModel response) {
                        iListener.onLogin(response);
                    }
                });
    }

    @Override
    public void modifyPwd(HttpParams params) {
        disposable = EasyHttp.post(UrlConfig.USER_MODIFYPWD)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        iListener.modifyPwd();
                    }
                });
    }

    @Override
    public void send(HttpParams params) {
        // The SMS send is a GET, so the params travel as query values; the other four requests
        // here are POSTs.
        disposable = EasyHttp.get(UrlConfig.SMS_SEND)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        iListener.send();
                    }
                });
    }

    @Override
    public void forgetPwd(HttpParams params) {
        disposable = EasyHttp.post(UrlConfig.USER_FORGETPWD)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        iListener.forgetPwd();
                    }
                });
    }

    @Override
    public void cancelTag() {
        // Reaches only the stored subscription, so a request started before the latest one is not
        // cancelled by this call.
        EasyHttp.cancelSubscription(disposable);
    }
}
