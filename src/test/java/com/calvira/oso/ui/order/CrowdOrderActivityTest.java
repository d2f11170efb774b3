/*
 * Robolectric tests of the crowdfunding order list. Its pager fragments are CrowdOrderFragment
 * instances: tab 0 holds all orders and tab 1 the unpaid ones. Orders are placed through the
 * backend by crowdOrder, which CrowdDetailsActivityTest imports together with status(). Tests wait
 * on the fragments' adapters, read rows through row(), tap their buttons, and check the next
 * started activity or the status read back.
 */
package com.calvira.oso.ui.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.ui.order.fragment.CrowdOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrowdOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        // No login here: each test logs in itself before calling crowdOrder, which places orders
        // for the logged-in user.
        Shop.reset();
    }

    /** A crowd order of the logged-in user: one piece of item_id ("0" = no spec) in project gid, unpaid or paid (voucher reviewed). */
    public static String crowdOrder(String gid, String itemId, boolean paid) throws Exception {
        // Orders one piece to address 1. The paid path uploads a voucher and has the admin review
        // it. The new order's id comes back as a string.
        String id = Shop.call("Order/addChouOrder", "address_id", "1", "gid", gid, "item_id", itemId, "goods_num", "1").get("order_id").getAsString();
        if (paid) {
            Shop.call("Order/uploadVoucher", "order_id", id, "bank_id", "1", "realname", "Demo", "account_number", "1", "image", "v.png");
            Shop.call("Admin/review", "order_id", id);
        }
        return id;
    }

    /**
     * Reads the server's numeric status for an order. The tests see 0 after a cancel and 7 after a
     * confirmed receipt.
     */
    static int status(String orderId) throws Exception {
        return Shop.call("Order/getChouOrderDetail", "order_id", orderId).get("status").getAsInt();
    }

    /** Row i's status and its shown buttons, joined by "|". */
    private static String row(RecyclerView list, int i) {
        // The holder must already be bound, so i must be a position the list has laid out.
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        StringBuilder b = new StringBuilder(((TextView) row.findViewById(R.id.tv_status)).getText());
        for (int id : new int[]{R.id.tv_one, R.id.tv_upload}) {
            TextView button = row.findViewById(id);
            // Hidden buttons are left out, so a row with no visible button reads as its status
            // alone.
            if (button.getVisibility() == View.VISIBLE) b.append('|').append(button.getText());
        }
        return b.toString();
    }

    @Test
    public void tabsShowTheOrdersAndTheirButtonsAct() throws Exception {
        Shop.login("demo", "123456");
        String unpaid = crowdOrder("1", "0", false);
        String shipped = crowdOrder("2", "11", true);
        String succeeded = crowdOrder("2", "11", true);
        // Orders list newest first: in the All tab, row 0 is the last order placed (succeeded) and
        // row 1 the shipped one.
        Shop.call("Admin/endCrowd", "gid", "2"); // 480 + 60 of 500 raised: both succeed
        Shop.call("Admin/ship", "order_id", shipped);
        CrowdOrderActivity activity = Robolectric.buildActivity(CrowdOrderActivity.class).setup().get();
        CrowdOrderFragment all = (CrowdOrderFragment) activity.getFragments().get(0);
        CrowdOrderFragment unpaidTab = (CrowdOrderFragment) activity.getFragments().get(1);
        // Each tab loads on its own, so the wait covers both counts: three orders in All, and only
        // the unpaid one in tab 1.
        Shop.waitFor(() -> all.getOrderAdapter().getData().size() == 3 && unpaidTab.getOrderAdapter().getData().size() == 1);
        assertEquals(unpaid, "" + unpaidTab.getOrderAdapter().getData().get(0).getOrder_id());
        RecyclerView list = all.getView().findViewById(R.id.recyclerview);
        assertEquals("Crowdfunding succeeded|View details", row(list, 0));
        assertEquals("Shipped|Confirm receipt", row(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_upload).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(succeeded, next.getStringExtra("order_id"));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_upload).performClick();
        // After the confirmed receipt the row shows To review with no button, and the server
        // status is 7.
        Shop.waitFor(() -> row(list, 1).equals("To review"));
        assertEquals(7, status(shipped));

        RecyclerView unpaidList = unpaidTab.getView().findViewById(R.id.recyclerview);
        assertEquals("Unpaid|Cancel order|Pay", row(unpaidList, 0));
        // Cancelling is confirmed through the dialog's tv_btn. The unpaid tab then empties and the
        // order's status reads 0.
        unpaidList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(() -> unpaidTab.getOrderAdapter().getData().isEmpty());
        assertEquals(0, status(unpaid));
    }

    /** A page that failed to load is asked again, not skipped, when its footer is tapped. */
    @Test
    public void aFailedPageIsAskedAgainOnRetry() throws Exception {
        Shop.login("demo", "123456");
        // Eleven orders make two pages. The first load stops at 10, and the eleventh arrives only
        // after the failed next page is retried.
        for (int i = 0; i < 11; i++) crowdOrder("1", "0", false);
        CrowdOrderFragment all = (CrowdOrderFragment) Robolectric.buildActivity(CrowdOrderActivity.class).setup().get().getFragments().get(0);
        Shop.waitFor(() -> all.getOrderAdapter().getData().size() == 10);
        RecyclerView list = all.getView().findViewById(R.id.recyclerview);
        Shop.failNextPageThenRetry(list);
        Shop.waitFor(() -> all.getOrderAdapter().getData().size() == 11);
    }

    /** A tab that the system makes again (after a rotation) keeps its status. */
    @Test
    public void aTabMadeAgainKeepsItsStatus() throws Exception {
        Shop.login("demo", "123456");
        String unpaid = crowdOrder("1", "0", false);
        crowdOrder("2", "11", true);
        // recreate() rebuilds the activity as after a rotation. The tab at pager position 1 is
        // found by the tag FragmentPagerAdapter gives its fragments.
        CrowdOrderActivity activity = Robolectric.buildActivity(CrowdOrderActivity.class).setup().recreate().get();
        CrowdOrderFragment tab = (CrowdOrderFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        Shop.waitFor(() -> tab.getOrderAdapter() != null && !tab.getOrderAdapter().getData().isEmpty());
        // Exactly one row, the unpaid order, may be listed, although a paid order exists too.
        assertEquals(unpaid + " 1", tab.getOrderAdapter().getData().get(0).getOrder_id() + " " + tab.getOrderAdapter().getData().size());
    }
}
