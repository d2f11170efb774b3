/*
 * Groups the three contracts of the login and registration screen: View receives results, while
 * Model and Presenter declare the same six request methods, five taking HttpParams plus cancelTag
 * with none.
 */
package com.calvira.oso.ui.login.view;

import com.calvira.oso.bean.AuthModel;
import com.zhouyou.http.model.HttpParams;

public class RegisterView {
    /**
     * Only onLogin carries a result object and onErrorData a message; the other four callbacks
     * just signal that their request finished.
     */
    public interface View {
        void onRegister();

        void onLogin(AuthModel authModel);

        void onErrorData(String error);

        void forgetPwd();

        void send();

        void modifyPwd();
    }

    public interface Model {
        void onRegister(HttpParams httpParams);

        void onLogin(HttpParams httpParams);

        void forgetPwd(HttpParams httpParams);

        void modifyPwd(HttpParams httpParams);

        void cancelTag();

        void send(HttpParams httpParams);
    }

    public interface Presenter {
        void onRegister(HttpParams httpParams);

        void onLogin(HttpParams httpParams);

        void forgetPwd(HttpParams httpParams);

        void modifyPwd(HttpParams httpParams);

        void cancelTag();

        void send(HttpParams httpParams);
    }
}
