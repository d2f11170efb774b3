/*
 * Robolectric tests for the group-buy order screen, each starting as the demo account. Each test
 * reaches the screen as the goods details screen does: it clicks there, then replays the intent
 * that screen started. The open helper then waits until the fee and the address text have loaded.
 * Placed orders are checked twice: through the intent sent to PayOrderActivity, and by asking the
 * server for that order's detail by its id.
 */
package com.calvira.oso.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.ui.details.GroupGoodsDetailsActivity;
import com.calvira.oso.ui.details.GroupGoodsDetailsActivityTest;
import com.calvira.oso.view.PayBankDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitGroupOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        // The state is reset first and demo logged in second, so every test starts as demo; the
        // second test later switches account itself.
        Shop.reset();
        Shop.login("demo", "123456");
    }

    /** The order screen as the details screen starts it, with its fee and (if it waits for one) the address loaded. */
    private static SubmitGroupOrderActivity open(Intent intent, String address) throws Exception {
        SubmitGroupOrderActivity activity = Robolectric.buildActivity(SubmitGroupOrderActivity.class, intent).setup().get();
        // The address is matched with contains, so an empty string is always found and only the
        // total is waited for; the second test relies on that for an account with no address.
        Shop.waitFor(() -> Shop.text(activity).contains("Total: \n$") && Shop.text(activity).contains(address));
        return activity;
    }

    /** Open a team: fee and total from the server, the first address, then the voucher payment. */
    @Test
    public void opensATeamAndGoesToPayment() throws Exception {
        GroupGoodsDetailsActivity details = GroupGoodsDetailsActivityTest.open("1");
        details.findViewById(R.id.tvBtn).performClick();
        // The intent the details screen's button started is handed to a new order screen, as the
        // app itself would.
        SubmitGroupOrderActivity activity = open(shadowOf(details).getNextStartedActivity(), "Phnom Penh");
        String text = Shop.text(activity);
        assertTrue(text, text.contains("Demo\n01234567890\nPhnom Penh 12 Street 5\nRice cooker\n$29.90\n"));
        // The total is the price plus the fee: $29.90 + $2.00 = $31.90.
        assertTrue(text, text.contains("$2.00\n") && text.contains("$31.90\n"));

        activity.findViewById(R.id.tvSubmit).performClick();
        // The bank dialog may appear only after the submit request is answered, so the test waits
        // for it instead of checking at once.
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayBankDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unpaid).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // Group orders carry type "2" to the payment screen, where the ordinary checkout test
        // expects "1".
        assertEquals("2", pay.getStringExtra("type"));
        assertTrue(activity.isFinishing());
        // The order is looked up by the id the payment intent carries, so the server's stored
        // figures are checked as well as the screen's.
        JsonObject order = Shop.call("Order/getGroupOrderDetail", "order_id", pay.getStringExtra("order_id"));
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("31.90", order.get("total_amount").getAsString());
        assertEquals(2, order.getAsJsonObject("tuan").get("num").getAsInt());
    }

    /** Joining sends the team (the server's refusal shows), and an address is required. */
    @Test
    public void joinSendsTheTeamAndNeedsAnAddress() throws Exception {
        // Demo first places a group order for goods 1 directly through the API, so the join tried
        // from the screen below is refused.
        Shop.call("Order/addGroupOrder", "address_id", "1", "gid", "1");
        GroupGoodsDetailsActivity details = GroupGoodsDetailsActivityTest.open("1");
        ((RecyclerView) details.findViewById(R.id.gRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent join = shadowOf(details).getNextStartedActivity();
        SubmitGroupOrderActivity own = open(join, "Phnom Penh");
        own.findViewById(R.id.tvSubmit).performClick();
        // The refusal arrives after a request, so the test waits for its message to reach the
        // screen text.
        Shop.waitFor(() -> Shop.text(own).contains("You are in this group already"));

        Shop.login("sok", "123456"); // no address yet
        // The same join intent is replayed for sok, and the empty address makes open wait for the
        // total only.
        SubmitGroupOrderActivity activity = open(join, "");
        activity.findViewById(R.id.tvSubmit).performClick();
        // Checked right after the click with no wait, so the missing-address message must appear
        // before any request is answered.
        assertTrue(Shop.text(activity).contains("Please select an address"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an older one or null; null passes, since it is no
        // PayBankDialog. What matters is that no bank dialog is showing.
        assertFalse(dialog instanceof PayBankDialog && dialog.isShowing());

        // Back from the address list without a pick keeps none; a picked one is shown and sent.
        Shop.call("Address/addAddr", "province", "2", "address", "3 Road 7", "mobile", "0987654321", "consignee", "Sok", "is_default", "1");
        Shop.pickAddress(activity, false);
        assertFalse(Shop.text(activity).contains("Sok"));
        Shop.pickAddress(activity, true);
        // The province given as "2" comes back as Siem Reap, ahead of the street.
        assertTrue(Shop.text(activity).contains("Sok\n0987654321\nSiem Reap 3 Road 7\n"));
        activity.findViewById(R.id.tvSubmit).performClick();
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayBankDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unpaid).performClick();
        String order = shadowOf(activity).getNextStartedActivity().getStringExtra("order_id");
        // The stored order takes its consignee from the picked address.
        assertEquals("Sok", Shop.call("Order/getGroupOrderDetail", "order_id", order).get("consignee").getAsString());
    }
}
