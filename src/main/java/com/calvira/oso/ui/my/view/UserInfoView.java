/*
 * Declares the user info contract: Presenter and Model share the same request methods, and View
 * gets the loaded bean, an update notice or error text.
 */
package com.calvira.oso.ui.my.view;

import com.calvira.oso.bean.UserInfoBean;
import com.zhouyou.http.model.HttpParams;

public class UserInfoView {

    public interface View {
        void onErrorData(String error);

        void getUserInfo(UserInfoBean userInfo);

        void updateUserInfo();
    }

    public interface Presenter {
        void cancelTag();

        void getUserInfo(HttpParams params);

        void updateUserInfo(HttpParams params);
    }

    public interface Model {
        void cancelTag();

        void getUserInfo(HttpParams params);

        void updateUserInfo(HttpParams params);
    }
}
