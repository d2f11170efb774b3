/*
 * Robolectric tests of the group-buy order list. order() drives an order through the backend to a
 * chosen status. tab() moves the ViewPager to a GroupOrderFragment and waits until its adapter
 * holds the expected count. row() scrolls a RecyclerView position into view and returns its bound
 * item. Tests compare row texts, tap buttons by label with Shop.click, and check the next started
 * activity or the status from Order/getGroupOrderDetail.
 */
package com.calvira.oso.ui.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.ui.order.fragment.GroupOrderFragment;
import com.calvira.oso.view.PayBankDialog;
import com.google.gson.JsonArray;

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
public class GroupOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    /** Places a group order of the logged-in user (address 1) and takes it to status 1, 3, 4, 5 or 6; returns its id. */
    public static String order(String gid, int status) throws Exception {
        // The steps build on each other. Above 1, a voucher is uploaded and reviewed, giving 3.
        // Above 3 the team is filled, giving 4. Above 4 the order is shipped, giving 5. Above 5 it
        // is received, giving 6.
        String id = Shop.call("Order/addGroupOrder", "address_id", "1", "gid", gid).get("order_id").getAsString();
        if (status > 1) {
            Shop.call("Order/uploadVoucher", "order_id", id, "bank_id", "1", "realname", "Demo", "account_number", "1", "image", "v.png");
            Shop.call("Admin/review", "order_id", id);
        }
        if (status > 3) {
            // The last team in the group-buy detail's order list is the one filled, taken to be
            // the team the new order joined.
            JsonArray teams = Shop.call("Goods/getGroupBuyDetail", "gid", gid).getAsJsonArray("order");
            Shop.call("Admin/fillTeam", "group_id", teams.get(teams.size() - 1).getAsJsonObject().get("group_id").getAsString());
        }
        if (status > 4) Shop.call("Admin/ship", "order_id", id);
        if (status > 5) Shop.call("Order/receive", "order_id", id);
        return id;
    }

    /** The order screen's fragment of a tab, shown and loaded with this many orders. */
    private static GroupOrderFragment tab(GroupOrderActivity activity, int index, int orders) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(index);
        // Fragments are fetched with the same index as the pager position.
        GroupOrderFragment tab = (GroupOrderFragment) activity.getFragments().get(index);
        // The adapter can be null until the fragment has set up, so it is checked before its data.
        Shop.waitFor(() -> tab.getOrderAdapter() != null && tab.getOrderAdapter().getData().size() == orders);
        return tab;
    }

    /** The shown row of a list, scrolled into view. */
    private static View row(GroupOrderFragment tab, int position) throws Exception {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        // A row off screen has no view holder, so the list is scrolled to it and the holder is
        // waited for.
        list.scrollToPosition(position);
        Shop.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An unpaid order's row: pay by voucher, then cancel it. */
    @Test
    public void unpaidRowPaysAndCancels() throws Exception {
        String id = order("1", 1);
        GroupOrderActivity activity = Robolectric.buildActivity(GroupOrderActivity.class).setup().get();
        GroupOrderFragment all = tab(activity, 0, 1);
        View row = row(all, 0);
        // An unpaid row shows the goods, quantity, unit price $29.90 and total $31.90, followed by
        // two buttons, Cancel order and Pay.
        assertTrue(Shop.text(row), Shop.text(row).contains("Unpaid\nRice cooker\n x1\n$29.90\n$31.90\nCancel order\nPay\n"));
        Shop.click(row, "Pay");
        // Pay opens a PayBankDialog. Its tv_unpaid entry starts PayOrderActivity with the order id
        // and type 4.
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayBankDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unpaid).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id + "/4", pay.getStringExtra("order_id") + "/" + pay.getStringExtra("type"));

        Shop.click(row, "Cancel order");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        // The cancelled order leaves the All tab, and its status reads 0.
        Shop.waitFor(() -> all.getOrderAdapter().getData().isEmpty());
        assertEquals(0, Shop.call("Order/getGroupOrderDetail", "order_id", id).get("status").getAsInt());
    }

    /** Rows by status, a status tab, confirm receipt (the row then waits for review) and the review button. */
    @Test
    public void rowsByStatusReceiveAndEvaluate() throws Exception {
        // Four orders are placed at statuses 3, 5, 6 and 4, in that order. The list shows them
        // newest first, so rows 0 to 3 are formed, received, shipped and waiting.
        String waiting = order("1", 3);
        String shipped = order("2", 5);
        order("2", 6);
        String formed = order("2", 4);
        GroupOrderActivity activity = Robolectric.buildActivity(GroupOrderActivity.class).setup().get();
        GroupOrderFragment all = tab(activity, 0, 4);
        assertTrue(Shop.text(row(all, 0)).contains("\nGroup formed\n"));
        Shop.click(row(all, 0), "View details");
        assertEquals(formed, shadowOf(activity).getNextStartedActivity().getStringExtra("order_id"));
        String received = Shop.text(row(all, 1));
        // A received row reads To review and offers no Share, unlike the waiting row.
        assertTrue(received, received.contains("\nTo review\nBasic T-shirt\n") && !received.contains("\nShare\n"));
        assertTrue(Shop.text(row(all, 3)), Shop.text(row(all, 3)).contains("Waiting for group\nRice cooker\n x1\n$29.90\nPeople still needed: \n2\n$31.90\nShare\n"));
        View row = row(all, 2);
        // A shipped row ends with Confirm receipt and offers no Review yet.
        assertTrue(Shop.text(row), Shop.text(row).contains("\nTo receive\n") && !Shop.text(row).contains("\nReview\n") && Shop.text(row).endsWith("Confirm receipt\n"));
        Shop.click(row, "Confirm receipt");
        // After the receipt, the row's status in the adapter becomes 6, matching the server, and
        // no Loading text is left on screen.
        Shop.waitFor(() -> all.getOrderAdapter().getData().get(2).getStatus() == 6);
        assertEquals(6, Shop.call("Order/getGroupOrderDetail", "order_id", shipped).get("status").getAsInt());
        assertFalse(Shop.text(activity).contains("Loading"));

        // Calls the fragment's button handler directly for row 2 with status 6. The started intent
        // carries goods 1, the order id and the goods name.
        all.onOrderBtn(2, 6); // the review button of a received order
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateOrderActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("1/" + shipped + "/Basic T-shirt", evaluate.getStringExtra("goods_id") + "/" + evaluate.getStringExtra("order_id") + "/" + evaluate.getStringExtra("name"));

        // Tab 2 holds only the order still waiting for its group.
        GroupOrderFragment toGroup = tab(activity, 2, 1);
        assertEquals(waiting, "" + toGroup.getOrderAdapter().getData().get(0).getOrder_id());
    }

    /** A received order's goods row offers its review, and the review is saved. */
    @Test
    public void receivedRowReviewsItsGoods() throws Exception {
        String received = order("2", 6);
        GroupOrderActivity activity = Robolectric.buildActivity(GroupOrderActivity.class).setup().get();
        // Review on a received row starts EvaluateOrderActivity, which is then built from that
        // intent.
        Shop.click(row(tab(activity, 0, 1), 0), "Review");
        EvaluateOrderActivity evaluate = Robolectric.buildActivity(EvaluateOrderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) evaluate.findViewById(R.id.etContent)).setText("Good team price");
        evaluate.findViewById(R.id.tvBtn).performClick();
        Shop.waitFor(evaluate::isFinishing);
        // The review is stored under goods 1, the goods this group order holds, and the order
        // reaches status 9.
        assertEquals("Good team price", Shop.call("Comment/getList", "goods_id", "1").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("content").getAsString());
        assertEquals(9, Shop.call("Order/getGroupOrderDetail", "order_id", received).get("status").getAsInt());
    }

    /** Error path: a page that failed to load is asked again, not skipped, when its footer is tapped. */
    @Test
    public void aFailedPageIsAskedAgainOnRetry() throws Exception {
        // Eleven unpaid orders: the first page stops at 10, and the eleventh shows only after the
        // failed next page is retried.
        for (int i = 0; i < 11; i++) order("1", 1);
        GroupOrderFragment all = tab(Robolectric.buildActivity(GroupOrderActivity.class).setup().get(), 0, 10);
        RecyclerView list = all.getView().findViewById(R.id.recyclerview);
        Shop.failNextPageThenRetry(list);
        Shop.waitFor(() -> all.getOrderAdapter().getData().size() == 11);
    }

    /** A tab that the system makes again (after a rotation) keeps its status. */
    @Test
    public void aTabMadeAgainKeepsItsStatus() throws Exception {
        String unpaid = order("1", 1);
        order("2", 5);
        // After recreate(), the fragment at pager position 1 is looked up by the tag
        // FragmentPagerAdapter gives it. It must still list only the unpaid order, not the shipped
        // one.
        GroupOrderActivity activity = Robolectric.buildActivity(GroupOrderActivity.class).setup().recreate().get();
        GroupOrderFragment tab = (GroupOrderFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        Shop.waitFor(() -> tab.getOrderAdapter() != null && !tab.getOrderAdapter().getData().isEmpty());
        assertEquals(unpaid + " 1", tab.getOrderAdapter().getData().get(0).getOrder_id() + " " + tab.getOrderAdapter().getData().size());
    }
}
