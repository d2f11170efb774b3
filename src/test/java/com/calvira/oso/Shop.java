package com.calvira.oso;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.calvira.oso.bean.AuthModel;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.home.HomeActivity;
import com.calvira.oso.ui.my.AddressActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.zhouyou.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import shop.ShopServer;
import shop.StartApp;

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
        // A fresh EventBus: the screens of earlier tests are never destroyed and stay subscribed.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider keeps the folders of the first test's app; each test has new ones.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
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

    /** Cuts the app off the server (its requests fail to connect, as offline) or joins it again. */
    public static void offline(boolean off) {
        EasyHttp.getInstance().setBaseUrl(off ? "http://127.0.0.1:1/api/" : UrlConfig.IPCONFIG);
    }

    /** Scrolls the list to its end offline, so that its next page fails, then taps the footer's retry online. */
    public static void failNextPageThenRetry(RecyclerView list) throws Exception {
        offline(true);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> text(list).contains("Load failed, tap to retry"));
        offline(false);
        click(list, "Load failed, tap to retry");
    }

    /** Logs in through the server and keeps the answer in TokenManager, as the login screen does. */
    public static void login(String username, String password) throws Exception {
        JsonObject data = call("Oauth/login", "username", username, "password", password);
        TokenManager.getInstance().setAuthModel(new Gson().fromJson(data, AuthModel.class));
    }

    /**
     * Places demo's normal order of one goods item without specification (voucher payment, address 1)
     * and moves it on to status 1 unpaid .. 5 received as the app and the shop do; returns its id.
     */
    public static String order(String goodsId, int status) throws Exception {
        String cart = call("Cart/addCart", "goods_id", goodsId, "goods_num", "1").get("cart_id").getAsString();
        String id = call("Order/addOrder", "cart_ids", cart, "address_id", "1", "payment", "1").get("order_id").getAsString();
        if (status >= 2) call("Order/uploadVoucher", "order_id", id, "bank_id", "1", "realname", "Demo", "account_number", "1", "image", "v.png");
        if (status >= 3) call("Admin/review", "order_id", id);
        if (status >= 4) call("Admin/ship", "order_id", id);
        if (status >= 5) call("Order/receive", "order_id", id);
        return id;
    }

    /** Makes the logged-in user's chat account as the login screen does ("o_" + user_id, "123456"); the chat starts logged out and empty. */
    public static void chatAccount() throws Exception {
        final int[] answers = {0};
        Callback counter = new Callback() {
            public void onSuccess() { answers[0]++; }
            public void onError(int code, String error) { answers[0]++; }
            public void onProgress(int progress, String status) { }
        };
        ChatClient.getInstance().logout(true, counter);
        ChatClient.getInstance().createAccount("o_" + TokenManager.getInstance().getAuthModel().getUser_id(), "123456", counter);
        waitFor(() -> answers[0] == 2);
    }

    /** Opens the home screen's tab of this index by clicking it; returns its fragment's view once made. */
    public static View tab(HomeActivity home, int index) throws Exception {
        StartApp.tabBar(home);
        TabHost host = home.findViewById(R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(index).performClick();
        String tag = host.getCurrentTabTag();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && home.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Opens the address list from a checkout screen's address row and comes back with its one
     * address picked, or with none (Back), handing the list's result to the screen.
     */
    public static void pickAddress(Activity screen, boolean pick) throws Exception {
        screen.findViewById(R.id.llAddAddress).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", list.getStringExtra("type"));
        Activity address = Robolectric.buildActivity(AddressActivity.class, list).setup().get();
        RecyclerView rows = address.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_name) != null);
        if (pick) rows.getChildAt(0).performClick();
        else address.finish();
        shadowOf(screen).receiveResult(list, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
    }

    /** Runs the main looper until the condition holds; fails after about thirty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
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
        return text(activity.getWindow().getDecorView());
    }

    /** The text of every TextView shown under the view (e.g. a list row), one per line. */
    public static String text(View view) {
        return StartApp.text(view);
    }

    /** Clicks the shown TextView with this text under root, or its nearest ancestor that listens to clicks. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
