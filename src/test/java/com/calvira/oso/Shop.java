package com.calvira.oso;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvira.oso.bean.AuthModel;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the shop server replacement and its admin steps, the main looper, the screen's text. */
public final class Shop {

    private Shop() {
    }

    /** Starts the server if need be, puts its state back to the data file's start and logs out. */
    public static void reset() throws Exception {
        ShopServer.start();
        call("Admin/reset");
        TokenManager.getInstance().clearAuth();
    }

    /** A GET on the server with key, value pairs; returns the answer's data after checking code 0. */
    public static JsonObject call(String path, String... keyValues) throws Exception {
        StringBuilder url = new StringBuilder(UrlConfig.IPCONFIG + path + "?");
        for (int i = 0; i < keyValues.length; i += 2) {
            url.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        String token = TokenManager.getInstance().getAuthModel().getAccess_token();
        connection.setRequestProperty("token", token == null ? "" : token);
        JsonObject answer = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
    }

    /** Logs in through the server and keeps the answer in TokenManager, as the login screen does. */
    public static void login(String username, String password) throws Exception {
        JsonObject data = call("Oauth/login", "username", username, "password", password);
        TokenManager.getInstance().setAuthModel(new Gson().fromJson(data, AuthModel.class));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The text of every TextView shown in the activity's window, one per line. */
    public static String text(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
