/*
 * Checks the crowd funding list. After an order pushes the second project past its goal, it reads
 * each row's percentage and progress bar. It then taps the price and sales columns, waiting for
 * each new order, and finally taps the first row and checks the details intent. names() joins the
 * adapter's goods names with ';', so each wait checks both order and count.
 */
package com.calvira.oso.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.adapter.CrowdAdapter;
import com.calvira.oso.bean.CrowdListBean;
import com.calvira.oso.ui.details.CrowdGoodsDetailsActivity;
import com.calvira.oso.ui.order.CrowdOrderActivityTest;
import com.calvira.oso.view.CBProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrowdActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    private static String names(CrowdAdapter adapter) {
        StringBuilder b = new StringBuilder();
        for (CrowdListBean c : adapter.getData()) b.append(c.getGoods_name()).append(';');
        return b.toString();
    }

    @Test
    public void listSortsShowsProgressAndOpensTheProject() throws Exception {
        // The crowd order below is placed as this logged-in user.
        Shop.login("demo", "123456");
        CrowdOrderActivityTest.crowdOrder("2", "12", true); // 480 + 42 of 500 raised
        CrowdActivity activity = Robolectric.buildActivity(CrowdActivity.class).setup().get();
        CrowdAdapter adapter = activity.getCrowdAdapter();
        // Two projects are listed.
        Shop.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("Pillow;Blanket;", names(adapter));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        View pillow = list.findViewHolderForAdapterPosition(0).itemView;
        View blanket = list.findViewHolderForAdapterPosition(1).itemView;
        // Pillow shows 35.00% raised, and its bar is set to 35.
        assertEquals("35.00%", ((TextView) pillow.findViewById(R.id.tv_bi)).getText().toString());
        assertEquals(35, ((CBProgressBar) pillow.findViewById(R.id.progress)).getProgress());
        // Blanket: 522 / 500 = 104.40% appears as text, but its bar stops at 100.
        assertEquals("104.40%", ((TextView) blanket.findViewById(R.id.tv_bi)).getText().toString());
        assertEquals(100, ((CBProgressBar) blanket.findViewById(R.id.progress)).getProgress());

        // Price high to low, then low to high; sales high to low. Each sort replaces the list.
        activity.findViewById(R.id.tvPrice).performClick();
        // First price tap: dearest first.
        Shop.waitFor(() -> names(adapter).equals("Blanket;Pillow;"));
        activity.findViewById(R.id.tvPrice).performClick();
        // A second price tap reverses the order.
        Shop.waitFor(() -> names(adapter).equals("Pillow;Blanket;"));
        activity.findViewById(R.id.tvSalas).performClick();
        // Sales sort: most sold first.
        Shop.waitFor(() -> names(adapter).equals("Blanket;Pillow;"));

        // Sorting rebinds the rows, so the first holder is polled for again.
        Shop.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdGoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The goods id and gid are those of the order placed at the start; that project is now the
        // first row.
        assertEquals("12", next.getStringExtra("goods_id"));
        assertEquals("2", next.getStringExtra("gid"));
    }
}
