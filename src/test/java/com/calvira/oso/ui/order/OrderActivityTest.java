/*
 * Robolectric tests of the order centre: its status tabs, the buttons on each row, paging, and the
 * filter that switches to group buys. Each test resets the shop and logs in as the demo user.
 * Orders are made with Shop.order, and the screen is reached the way a user would reach it,
 * through the My tab of HomeActivity. Tab lists load in the background, so checks wait until a
 * list shows a price or an expected text. Time lines are stripped from row text first, so the
 * assertions do not depend on the clock.
 */
package com.calvira.oso.ui.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.ui.home.HomeActivity;
import com.calvira.oso.ui.order.fragment.OrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order centre and the operations on its rows. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    /** Opens the order centre from the My tab's "all orders". */
    private static OrderActivity open() throws Exception {
        // Tab 3 of HomeActivity holds btnAllOrder. Its click only records an intent, so
        // OrderActivity is built from the intent HomeActivity started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Shop.tab(home, 3).findViewById(R.id.btnAllOrder).performClick();
        return Robolectric.buildActivity(OrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Shows the tab of this index and returns its list once the list has loaded. */
    private static View tab(OrderActivity orders, int index, String title) throws Exception {
        // A tab counts as loaded only once its fragment has a view whose text contains "$". A tab
        // with no order row would therefore never pass this wait, so callers must first make an
        // order that the tab shows.
        Shop.click(orders.findViewById(R.id.tabsShop), title);
        Shop.waitFor(() -> orders.getFragments().get(index).getView() != null && Shop.text(orders.getFragments().get(index).getView()).contains("$"));
        return orders.getFragments().get(index).getView();
    }

    @Test
    public void tabsListTheOrdersOfTheirStatusWithItsButtonsAndTheFilterSwitchesToGroupBuys() throws Exception {
        // One order for each of the states 1, 3, 4 and 5. The tabs below show them as Unpaid,
        // Under review (under To ship), To receive (under Shipped) and To review.
        String unpaid = Shop.order("2", 1);
        String paid = Shop.order("4", 3);
        Shop.order("8", 4);
        Shop.order("9", 5);
        OrderActivity orders = open();
        String all = rows(tab(orders, 0, "All"));
        // The header line order is the order of the tab titles used with the indexes 0 to 4 below.
        assertTrue(Shop.text(orders).startsWith("My orders\nFilter\nAll\nUnpaid\nTo ship\nShipped\nTo review\n"));
        // All shows the last made order first. The Rice cooker row costs $39.90 and totals $41.90
        // with the $2.00 freight.
        assertTrue(all, all.startsWith("To review\nRice cooker\n x1\n$39.90\nReview\n$41.90\n(Freight:$2.00)\nTo receive\nEarbuds"));
        View list = tab(orders, 1, "Unpaid");
        // An unpaid row has two buttons, Cancel order and Pay; $14.00 plus $2.00 freight gives
        // $16.00. "No more data" is the footer after a single row.
        assertEquals("Unpaid\nPolo shirt\n x1\n$14.00\n$16.00\n(Freight:$2.00)\nCancel order\nPay\nNo more data\n", rows(list));
        Shop.click(list, "Pay");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unpaid).performClick();
        // Paying from a row opens PayOrderActivity with type "4", the same type as on the group
        // order detail screen.
        assertEquals("4", assertStarted(orders, PayOrderActivity.class, unpaid).getStringExtra("type"));
        list = tab(orders, 2, "To ship");
        assertEquals("Under review\nSandals\n x1\n$6.00\n$8.00\n(Freight:$2.00)\nView details\nNo more data\n", rows(list));
        Shop.click(list, "View details");
        assertStarted(orders, OrderDetailsActivity.class, paid);
        assertEquals("To receive\nEarbuds\n x1\n$12.00\n$14.00\n(Freight:$2.00)\nConfirm receipt\nNo more data\n", rows(tab(orders, 3, "Shipped")));
        assertEquals("To review\nRice cooker\n x1\n$39.90\nReview\n$41.90\n(Freight:$2.00)\nNo more data\n", rows(tab(orders, 4, "To review")));

        // In the filter dialog, llGroup opens GroupOrderActivity and closes the order centre, so
        // the two lists are not both kept open.
        orders.findViewById(R.id.btnFiltrate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llGroup).performClick();
        assertEquals(GroupOrderActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        assertTrue(orders.isFinishing());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks a different
     * started screen. The intent is returned so callers can check more extras.
     */
    private static Intent assertStarted(OrderActivity orders, Class<?> screen, String orderId) {
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(orderId, intent.getStringExtra("order_id"));
        return intent;
    }

    /** The rows' text without the time line. */
    private static String rows(View list) {
        // Removes every "yyyy-MM-dd HH:mm:ss" line together with its newline.
        return Shop.text(list).replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n", "");
    }

    /** Eleven orders, and the order centre's list with its first page of ten. */
    private static RecyclerView firstPageOfEleven() throws Exception {
        // Eleven orders make one full page of ten and a second page of one.
        for (int i = 0; i < 11; i++) {
            Shop.order("11", 1);
        }
        RecyclerView list = tab(open(), 0, "All").findViewById(R.id.recyclerview);
        assertEquals(11, list.getAdapter().getItemCount()); // ten rows and the load-more footer
        return list;
    }

    @Test
    public void loadsTenOrdersAPageAndTheNextOnScrollingToTheEnd() throws Exception {
        RecyclerView list = firstPageOfEleven();
        // Position 10 is the load-more footer; bringing it into view asks for page two. Eleven
        // rows and the footer then give a count of 12.
        list.scrollToPosition(10);
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // After page two the footer is at position 11. Showing it again finds no further page, so
        // the footer reads "No more data".
        list.scrollToPosition(11);
        Shop.waitFor(() -> Shop.text(list).contains("No more data"));
    }

    /** A page that failed to load is asked again, not skipped, when its footer is tapped. */
    @Test
    public void aFailedPageIsAskedAgainOnRetry() throws Exception {
        RecyclerView list = firstPageOfEleven();
        // A count of 12 means the eleventh order arrived after the retry. If the failed page had
        // been skipped, the count would stay at 11.
        Shop.failNextPageThenRetry(list);
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    /** A tab that the system makes again (after a rotation) keeps its status. */
    @Test
    public void aTabMadeAgainKeepsItsStatus() throws Exception {
        String unpaid = Shop.order("2", 1);
        Shop.order("8", 4);
        // recreate() rebuilds the activity as a rotation does, so the pager's fragments are
        // restored by the system instead of made by the screen.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().recreate().get();
        // The tag is the one FragmentPagerAdapter gives the fragment at position 1 of viewPager,
        // the Unpaid tab.
        OrderFragment tab = (OrderFragment) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        Shop.waitFor(() -> tab.getOrderAdapter() != null && !tab.getOrderAdapter().getData().isEmpty());
        // The restored Unpaid tab must still hold exactly the one unpaid order, not the order made
        // with state 4.
        assertEquals(unpaid + " 1", tab.getOrderAdapter().getData().get(0).getOrder_id() + " " + tab.getOrderAdapter().getData().size());
    }

    @Test
    public void cancelsDeletesAndConfirmsReceiptFromTheRows() throws Exception {
        String unpaid = Shop.order("2", 1);
        Shop.order("8", 4);
        OrderActivity orders = open();
        View list = tab(orders, 0, "All");
        Shop.click(list, "Cancel order");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(() -> !Shop.text(list).contains("Polo shirt"));
        // The row disappears at once, and the API shows the order cancelled with status 0.
        assertEquals(0, Shop.call("Order/getOrderDetail", "order_id", unpaid).get("status").getAsInt());

        // A cancelled order comes back as failed after a refresh, and can then be deleted.
        ((SwipeRefreshLayout.OnRefreshListener) orders.getFragments().get(0)).onRefresh();
        Shop.waitFor(() -> Shop.text(list).contains("Delete order"));
        Shop.click(list, "Delete order");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(() -> !Shop.text(list).contains("Polo shirt"));
        // After deleting, the API list queried with status "0" holds one order.
        assertEquals(1, Shop.call("Order/getOrderList", "status", "0", "page", "1", "num", "10").getAsJsonArray("data").size());

        Shop.click(list, "Confirm receipt");
        // Confirming receipt moves the Earbuds row to "To review" in place, with no manual
        // refresh.
        Shop.waitFor(() -> Shop.text(list).contains("Review"));
        assertTrue(Shop.text(list), Shop.text(list).contains("To review\nEarbuds"));
    }
}
