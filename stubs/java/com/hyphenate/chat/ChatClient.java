/*
 * Stand-in for the customer-service chat SDK's client: the chat service cannot be reached, so
 * accounts live in a table in this process. A login of an unknown user answers error 204, of a
 * wrong password 202; createAccount of a known user answers 203. The logged-in user is kept in
 * the shared preferences "chat_client" (key "user"), so isLoggedInBefore outlives a restart;
 * logout forgets it and the sent messages. Every answer reaches its Callback on the main thread.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/** The chat client (see the file comment for its rules). */
public class ChatClient {

    private static final ChatClient INSTANCE = new ChatClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new HashMap<>();
    private final ChatManager chatManager = new ChatManager();
    private SharedPreferences prefs;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** Always succeeds: there is no service to reach. */
    public boolean init(Context context, Options options) {
        prefs = context.getSharedPreferences("chat_client", Context.MODE_PRIVATE);
        return true;
    }

    /** Nothing to debug: the chat is local. */
    public void setDebugMode(boolean debug) {
    }

    public boolean isLoggedInBefore() {
        return prefs.getString("user", null) != null;
    }

    public void login(String user, String password, Callback callback) {
        String known = accounts.get(user);
        if (known == null) {
            answer(callback, 204, "User not found: " + user);
        } else if (!known.equals(password)) {
            answer(callback, 202, "Wrong password for " + user);
        } else {
            prefs.edit().putString("user", user).apply();
            answer(callback, 0, null);
        }
    }

    public void createAccount(String user, String password, Callback callback) {
        if (accounts.containsKey(user)) {
            answer(callback, 203, "User already exists: " + user);
        } else {
            accounts.put(user, password);
            answer(callback, 0, null);
        }
    }

    public void logout(boolean unbindToken, Callback callback) {
        prefs.edit().remove("user").apply();
        chatManager.clear();
        answer(callback, 0, null);
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    /** Delivers code 0 as onSuccess, any other as onError, on the main thread. */
    void answer(final Callback callback, final int code, final String text) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, text);
                }
            }
        });
    }

    /** The service account the app names; the local chat needs none, so it is not kept. */
    public static class Options {
        public void setAppkey(String appkey) {
        }

        public void setTenantId(String tenantId) {
        }
    }
}
