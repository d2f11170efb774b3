// Stand-in for the Facebook SDK's access token: only the members the app calls.
package com.facebook;

/** The Facebook user a login answered with; the latest one is the current token. */
public class AccessToken {

    private static AccessToken current;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** The token of the last successful login, or null. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
