// Stand-in for the customer-service chat SDK's callback: only the members the app calls.
package com.hyphenate.helpdesk.callback;

/** Told, on the main thread, how a chat call ended (error codes as in ChatClient). */
public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
