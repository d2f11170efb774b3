/*
 * Robolectric tests of the crowdfunding order detail screen. Each test logs in as demo and builds
 * orders with CrowdOrderActivityTest's crowdOrder, moving them along with admin calls. It then
 * opens the screen with an order_id extra and waits for the status text. Taps on the action views
 * are checked through the next started activity, or through the order status read back with
 * status().
 */
package com.calvira.oso.ui.order;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.calvira.oso.ui.order.CrowdOrderActivityTest.crowdOrder;
import static com.calvira.oso.ui.order.CrowdOrderActivityTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrowdDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    /**
     * Returns only once tvStatus shows the expected label, so later reads see the loaded order.
     */
    private static CrowdDetailsActivity open(String orderId, String status) throws Exception {
        CrowdDetailsActivity activity = Robolectric.buildActivity(CrowdDetailsActivity.class, new Intent().putExtra("order_id", orderId)).setup().get();
        Shop.waitFor(() -> text(activity, R.id.tvStatus).equals(status));
        return activity;
    }

    private static String text(CrowdDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProjectAndConfirmsReceipt() throws Exception {
        String id = crowdOrder("2", "11", true);
        Shop.call("Admin/endCrowd", "gid", "2"); // 480 + 30 of 500 raised
        Shop.call("Admin/ship", "order_id", id);
        CrowdDetailsActivity activity = open(id, "Shipped");
        // The ended project's countdown stops at zero; no negative time shows.
        Thread.sleep(2500);
        // The always-true condition makes this wait end at once; it sits between the sleep and the
        // countdown read.
        Shop.waitFor(() -> true);
        assertFalse(text(activity, R.id.tvTimes), text(activity, R.id.tvTimes).contains("-"));
        assertEquals("$500.00", text(activity, R.id.tvTarget));
        // 510 raised against a 500 target: 510 / 500 = 102.00%. The progress bar stops at 100.
        assertEquals("102.00%", text(activity, R.id.tvNum));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.mProgress)).getProgress());
        assertEquals("$32.00", text(activity, R.id.tvPayment));
        assertEquals("Confirm receipt", text(activity, R.id.tvUpload));

        activity.findViewById(R.id.tvUpload).performClick();
        // Confirming receipt moves the order to status 7, shown as To review.
        Shop.waitFor(() -> text(activity, R.id.tvStatus).equals("To review"));
        assertEquals(7, status(id));
        // Now its goods row offers the evaluation of that goods.
        ListView goods = activity.findViewById(R.id.list_view);
        // The wait is for tv_go to be shown, not just present, in the single goods row.
        Shop.waitFor(() -> goods.getChildCount() == 1 && goods.getChildAt(0).findViewById(R.id.tv_go).isShown());
        goods.getChildAt(0).findViewById(R.id.tv_go).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("order_id"));
        assertEquals("12", next.getStringExtra("goods_id"));
    }

    @Test
    public void anUnpaidOrderIsPaidOrCancelled() throws Exception {
        String id = crowdOrder("1", "0", false);
        CrowdDetailsActivity activity = open(id, "Unpaid");
        assertEquals("35.00%", text(activity, R.id.tvNum));

        activity.findViewById(R.id.tvUpload).performClick();
        // The pay tap opens a dialog whose tv_unpaid entry starts PayOrderActivity with the same
        // order id and type 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unpaid).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("order_id"));
        assertEquals("4", next.getStringExtra("type"));

        // tv_one is the cancel action. Once tv_btn confirms, the screen finishes and the order's
        // status reads 0.
        activity.findViewById(R.id.tv_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(activity::isFinishing);
        assertEquals(0, status(id));
    }
}
