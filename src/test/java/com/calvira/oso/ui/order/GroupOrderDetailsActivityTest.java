/*
 * Robolectric tests of the group-buy order detail screen, each starting from a freshly reset shop
 * logged in as the demo user. Orders come from GroupOrderActivityTest.order, and the screen is
 * built with their id in the "order_id" extra. The screen loads in the background, so every check
 * first waits on a visible result such as the status text or the countdown. Results are then read
 * both from the views and from the shop's API through Shop.call. The tests cover paying and
 * cancelling an unpaid order, receiving and reviewing a shipped one, and stopping the countdown
 * when the screen is destroyed.
 */
package com.calvira.oso.ui.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.view.PayBankDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupOrderDetailsActivityTest {

    /**
     * Reset and log in before each test, so orders made by one test never appear in another's
     * screens or API answers.
     */
    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    /**
     * Builds and sets up the screen for one order, then waits until tvStatus reads the expected
     * status. The status only appears once the detail has loaded, so no view is read before that.
     */
    private static GroupOrderDetailsActivity open(String id, String status) throws Exception {
        GroupOrderDetailsActivity activity = Robolectric.buildActivity(GroupOrderDetailsActivity.class,
                new Intent().putExtra("order_id", id)).setup().get();
        Shop.waitFor(() -> status.contentEquals(((TextView) activity.findViewById(R.id.tvStatus)).getText()));
        return activity;
    }

    /**
     * Assumes the id belongs to a TextView; any other view type fails with a ClassCastException.
     */
    private static String text(GroupOrderDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An unpaid order: its team with the open places and the countdown, pay, then cancel. */
    @Test
    public void unpaidOrderShowsTheTeamPaysAndCancels() throws Exception {
        // The second argument sets the order's state: 1 gives an order shown as "Unpaid", and 5
        // gives one shown as "To receive".
        String id = GroupOrderActivityTest.order("1", 1);
        GroupOrderDetailsActivity activity = open(id, "Unpaid");
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount()); // Demo + 2 places
        // The pattern accepts only texts from "23:50:00" to "23:59:99", so the countdown must be
        // running and still just under a full day.
        Shop.waitFor(() -> text(activity, R.id.tvTimes).matches("23:5\\d:\\d\\d"));
        String text = Shop.text(activity);
        assertTrue(text, text.contains("Demo\n01234567890\nPhnom Penh 12 Street 5\nRice cooker\n x1\n$29.90\n"));
        // $31.90 is the $29.90 goods price plus the $2.00 freight shown as "+$2.00".
        assertTrue(text, text.contains("$31.90\n") && text.contains("+$2.00\n"));
        activity.findViewById(R.id.tvUpload).performClick();
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayBankDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unpaid).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // Joining id and type with "/" checks both extras in one assertion, here type "4".
        assertEquals(id + "/4", pay.getStringExtra("order_id") + "/" + pay.getStringExtra("type"));

        // tv_one asks for cancellation and tv_btn in the dialog confirms it. The screen then
        // finishes and the order's status on the API becomes 0.
        activity.findViewById(R.id.tv_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(activity::isFinishing);
        assertEquals(0, Shop.call("Order/getGroupOrderDetail", "order_id", id).get("status").getAsInt());
    }

    /** A formed team has no countdown nor open place; confirm receipt, then review the goods. */
    @Test
    public void shippedOrderIsReceivedThenReviewed() throws Exception {
        String id = GroupOrderActivityTest.order("2", 5);
        GroupOrderDetailsActivity activity = open(id, "To receive");
        // A formed team has no countdown, so tvTimes is GONE rather than empty.
        assertEquals(View.GONE, activity.findViewById(R.id.tvTimes).getVisibility());
        // Two members and no open place, against three rows for the unpaid order.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        ListView goods = activity.findViewById(R.id.list_view);
        Shop.waitFor(() -> goods.getChildCount() == 1);
        // The Review action must not exist while the goods are still on their way.
        assertFalse(Shop.text(goods).contains("Review")); // not before receipt
        activity.findViewById(R.id.tvUpload).performClick();
        // Confirming receipt relabels tvUpload to "Review" and adds Review to the goods row.
        // Waiting on both makes the API check that follows see status 6.
        Shop.waitFor(() -> text(activity, R.id.tvUpload).equals("Review") && Shop.text(goods).contains("Review"));
        assertEquals(6, Shop.call("Order/getGroupOrderDetail", "order_id", id).get("status").getAsInt());
        // The same button, now labelled Review, opens EvaluateOrderActivity for goods "1" of this
        // order.
        activity.findViewById(R.id.tvUpload).performClick();
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateOrderActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("1/" + id, evaluate.getStringExtra("goods_id") + "/" + evaluate.getStringExtra("order_id"));
    }

    /** Leaving the screen stops its countdown. */
    @Test
    public void theCountdownStopsWithTheScreen() throws Exception {
        // The controller is kept rather than only its activity, because destroy() is called on it
        // later.
        ActivityController<GroupOrderDetailsActivity> screen = Robolectric.buildActivity(GroupOrderDetailsActivity.class,
                new Intent().putExtra("order_id", GroupOrderActivityTest.order("1", 1))).setup();
        Shop.waitFor(() -> text(screen.get(), R.id.tvTimes).matches("23:5\\d:\\d\\d"));
        screen.destroy();
        // The always-true condition makes no wait on a result; it only passes once through
        // Shop.waitFor before tvTimes is read.
        Shop.waitFor(() -> true);
        String left = text(screen.get(), R.id.tvTimes);
        // 2.5 seconds spans more than two changes of a running seconds display, so an unchanged
        // text shows that the countdown stopped with the screen.
        Thread.sleep(2500);
        Shop.waitFor(() -> true);
        assertEquals(left, text(screen.get(), R.id.tvTimes));
    }
}
