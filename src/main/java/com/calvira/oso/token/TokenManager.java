package com.calvira.oso.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvira.oso.base.BaseApplication;
import com.calvira.oso.bean.AuthModel;
import com.google.gson.Gson;

/**
 * Holds the logged-in user's AuthModel, kept as JSON in its own SharedPreferences file so the
 * login lasts across restarts.
 */
public class TokenManager {

    private static TokenManager instance;
    private AuthModel authModel;

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    /** Never null: an empty AuthModel, without a token, when nobody is logged in. */
    public AuthModel getAuthModel() {
        if (authModel == null) {
            String json = preferences().getString("auth", null);
            authModel = json == null ? new AuthModel() : new Gson().fromJson(json, AuthModel.class);
        }
        return authModel;
    }

    public void setAuthModel(AuthModel authModel) {
        this.authModel = authModel;
        preferences().edit().putString("auth", new Gson().toJson(authModel)).apply();
    }

    /** True while an access token is stored. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getAuthModel().getAccess_token());
    }

    public void clearAuth() {
        authModel = new AuthModel();
        preferences().edit().clear().apply();
    }
}
