/*
 * Stand-in for the Facebook SDK's login: no Facebook server can be reached, so a login answers
 * from the Java system property "oso.facebook.user". When it holds a user id, the login succeeds
 * with an access token for that id; when it is unset or empty, the login is cancelled. The answer
 * reaches the registered callback on the main thread, without any screen or activity result.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** Logs in to Facebook (see the file comment for the rule). */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The callback that hears the next logins. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final String userId = System.getProperty("oso.facebook.user", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId.isEmpty()) {
                    target.onCancel();
                } else {
                    AccessToken token = new AccessToken(userId);
                    AccessToken.setCurrentAccessToken(token);
                    target.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
