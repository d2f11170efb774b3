// Stand-in for the Facebook SDK's result callback: only the members the app calls.
package com.facebook;

/** Told, on the main thread, how a login or share ended. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
