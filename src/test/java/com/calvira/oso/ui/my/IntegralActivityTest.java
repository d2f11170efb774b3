/*
 * Tests the points screen: the balance, the log list, and paging that list ten lines at a time.
 * elevenLines builds an eleven-line log through the server, then opens the screen once the first
 * page of ten is shown. The paging tests load the eleventh line either by scrolling or after one
 * failed page request.
 */
package com.calvira.oso.ui.my;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.bean.AccountLogBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    @Test
    public void showsTheBalanceAndTheLog() throws Exception {
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        RecyclerView list = points.findViewById(R.id.recyclerview);
        // The log arrives after a server call, so the balance is checked only once its line is on
        // screen.
        Shop.waitFor(() -> Shop.text(points).contains("Welcome bonus"));
        // The starting balance of 500 and the +500 log line both come from the welcome bonus.
        assertEquals("500", ((TextView) points.findViewById(R.id.tvIntegral)).getText().toString());
        assertTrue(Shop.text(points).contains("+500"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        RecyclerView list = elevenLines();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Scrolling to the last adapter position asks for the next page, which brings the total to
        // eleven.
        list.scrollToPosition(adapter.getItemCount() - 1);
        Shop.waitFor(() -> adapter.getData().size() == 11);
        // Index 10 holds the oldest line, the welcome bonus, so the log lists newest first.
        assertEquals("Welcome bonus", ((AccountLogBean) adapter.getData().get(10)).getDesc());
    }

    @Test
    public void aFailedPageIsAskedAgainFromTheFooter() throws Exception {
        RecyclerView list = elevenLines();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The list must still end with all eleven lines after one page request fails and is
        // retried from the footer.
        Shop.failNextPageThenRetry(list);
        Shop.waitFor(() -> adapter.getData().size() == 11);
        assertEquals("Welcome bonus", ((AccountLogBean) adapter.getData().get(10)).getDesc());
    }

    /** Opens the points screen on a log of eleven lines, once its first page of ten is shown. */
    private RecyclerView elevenLines() throws Exception {
        // Five rounds give ten lines, and the welcome line makes eleven: one more than a page.
        for (int i = 0; i < 5; i++) { // each order paid with points and cancelled writes two log lines
            String cart = Shop.call("Cart/addCart", "goods_id", "2", "goods_num", "1").get("cart_id").getAsString();
            String order = Shop.call("Order/addOrder", "cart_ids", cart, "address_id", "1", "payment", "1", "pay_points", "1")
                    .get("order_id").getAsString();
            Shop.call("Order/refund", "order_id", order);
        }
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        RecyclerView list = points.findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Shop.waitFor(() -> adapter.getData().size() == 10);
        return list;
    }
}
