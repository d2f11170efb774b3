/*
 * Tests the group-buy details screen. Teams are created through Order/addGroupOrder before the
 * screen opens, open() builds the screen and waits for its details, and the checks read both views
 * and the server's team list through teams(). started() pops the next started activity and asserts
 * its screen class, so each call consumes one intent in order. The tests cover team lists and
 * countdowns, recreation, the three ways to buy, and a failed load.
 */
package com.calvira.oso.ui.details;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.adapter.GroupDialogAdapter;
import com.calvira.oso.ui.order.SubmitGroupOrderActivity;
import com.calvira.oso.ui.order.SubmitOrderActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupGoodsDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    /** Builds the screen of a group buy and waits for its details. */
    public static GroupGoodsDetailsActivity open(String gid) throws Exception {
        GroupGoodsDetailsActivity activity = Robolectric.buildActivity(GroupGoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", gid)).setup().get();
        Shop.waitFor(() -> activity.getGoodsDetailsBean() != null);
        return activity;
    }

    /** Teams under way, the first three inline and all four in the dialog, each with its countdown. */
    @Test
    public void showsTeamsWithCountdowns() throws Exception {
        for (int i = 0; i < 4; i++) Shop.call("Order/addGroupOrder", "address_id", "1", "gid", "1");
        GroupGoodsDetailsActivity activity = open("1");
        String text = Shop.text(activity);
        assertTrue(text, text.contains("Rice cooker\n1.8 litres\n$39.90\n4"));
        RecyclerView inline = activity.findViewById(R.id.gRecyclerView);
        assertEquals(3, inline.getAdapter().getItemCount());
        activity.findViewById(R.id.tvMoreGroup).performClick();
        // The already-true condition gives the click's queued work a turn before the latest dialog
        // is read.
        Shop.waitFor(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView all = dialog.findViewById(R.id.recyclerView);
        assertEquals(4, all.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View row = all.findViewHolderForAdapterPosition(i).itemView;
            String time = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
            // Each team was just opened, so every countdown is under a day and still in its first
            // minutes, 23:5x:xx.
            assertTrue(i + ": " + time, time.matches("23:5\\d:\\d\\d"));
            assertEquals("2", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        }
        all.findViewHolderForAdapterPosition(3).itemView.performClick(); // join the fourth team
        // The fourth row's group_id must match the server's fourth team, so the dialog keeps the
        // server's order.
        assertEquals(teams("1").get(3).getAsJsonObject().get("group_id").getAsString(), started(activity, SubmitGroupOrderActivity.class).getStringExtra("group_id"));
    }

    /**
     * Recreated (e.g. turned): the screen shows its own description, not that of a details screen
     * opened since, and its parameters; the countdown of the screen it replaces stops.
     */
    @Test
    public void recreatedShowsItsOwnDescriptionAndTheOldCountdownStops() throws Exception {
        Shop.call("Order/addGroupOrder", "address_id", "1", "gid", "1");
        ActivityController<GroupGoodsDetailsActivity> rice = Robolectric.buildActivity(GroupGoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", "1")).setup();
        Shop.waitFor(() -> Shop.text(rice.get()).contains("Cooks rice for six."));
        GroupDialogAdapter teams = (GroupDialogAdapter) ((RecyclerView) rice.get().findViewById(R.id.gRecyclerView)).getAdapter();
        // Opening another group buy in between must not change what the recreated rice screen
        // shows.
        open("2"); // the T-shirt's
        rice.recreate();
        Shop.waitFor(() -> Shop.text(rice.get()).contains("Cooks rice for six.") && rice.get().getGoodsDetailsBean() != null);
        Shop.click(rice.get().getWindow().getDecorView(), "Parameters");
        Shop.waitFor(() -> Shop.text(rice.get()).contains("Power\n700 W\n"));
        // The old adapter, taken before recreation, must keep the same remaining time across 1.5
        // seconds, which shows its countdown has stopped.
        long left = teams.getmTimeDownBeanList().get(0).getLast_time();
        Thread.sleep(1500);
        // Pending ticks get a turn before the time is read again.
        Shop.waitFor(() -> true);
        assertEquals(left, teams.getmTimeDownBeanList().get(0).getLast_time());
    }

    /** Join a team inline, open a new one, or buy alone at the original price through the cart. */
    @Test
    public void joinOpenOrBuyAlone() throws Exception {
        Shop.call("Order/addGroupOrder", "address_id", "1", "gid", "2");
        GroupGoodsDetailsActivity activity = open("2");
        // Buying alone shows the goods' own price, 8.50, beside the group price, 6.50.
        assertTrue(Shop.text(activity).contains("Buy alone $8.50\nGroup price $6.50"));
        RecyclerView inline = activity.findViewById(R.id.gRecyclerView);
        inline.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent join = started(activity, SubmitGroupOrderActivity.class);
        assertEquals(teams("2").get(0).getAsJsonObject().get("group_id").getAsString(), join.getStringExtra("group_id"));
        activity.findViewById(R.id.tvBtn).performClick();
        // Opening a new team passes an empty group_id, where joining passes the team's id.
        assertEquals("", started(activity, SubmitGroupOrderActivity.class).getStringExtra("group_id"));
        activity.findViewById(R.id.tvMore).performClick(); // the goods' reviews, not those of goods_id = gid
        // gid 2 is for goods 1, the T-shirt, so the reviews open with goods_id 1.
        assertEquals("1", started(activity, com.calvira.oso.ui.order.EvaluateActivity.class).getStringExtra("goods_id"));
        activity.findViewById(R.id.tvBtnBuy).performClick();
        Shop.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String cartId = started(activity, SubmitOrderActivity.class).getStringExtra("cart_ids");
        // Buying alone goes through the cart: the new line is goods 1, quantity 1, and its cart_id
        // is the one handed to checkout.
        assertTrue(Shop.call("Cart/getCart").get("data").toString().contains("\"cart_id\":" + cartId + ",\"goods_id\":1,\"goods_num\":1"));
    }

    /** Error path: a failed request shows the error, not the stored details of another group buy. */
    @Test
    public void failureShowsNoOtherGroupBuy() throws Exception {
        // Loading gid 1 first leaves details of another group buy, which the failed load of gid 99
        // must not show.
        open("1");
        GroupGoodsDetailsActivity activity = Robolectric.buildActivity(GroupGoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", "99")).setup().get();
        Shop.waitFor(() -> Shop.text(activity).contains("No such group buy"));
        assertEquals(null, activity.getGoodsDetailsBean());
    }

    private static JsonArray teams(String gid) throws Exception {
        return Shop.call("Goods/getGroupBuyDetail", "gid", gid).getAsJsonArray("order");
    }

    private static Intent started(GroupGoodsDetailsActivity activity, Class<?> screen) {
        // Pops the intent, so two calls in a row check two starts in order.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
