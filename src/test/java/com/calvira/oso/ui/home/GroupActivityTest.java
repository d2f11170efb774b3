package com.calvira.oso.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.bean.GroupListBean;
import com.calvira.oso.ui.details.GroupGoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    /** The rows, a short page ending the paging, both sorts (from page 1 again) and a row tap. */
    @Test
    public void listSortsAndOpensTheGroupBuy() throws Exception {
        Shop.login("demo", "123456");
        Shop.call("Order/addGroupOrder", "address_id", "1", "gid", "2");
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class).setup().get();
        Shop.waitFor(() -> activity.getGroupAdapter().getData().size() == 2);
        assertTrue(Shop.text(activity), Shop.text(activity).endsWith("Rice cooker for three\n$39.90\n0group buying is under way...\n"
                + "Red T-shirt for two\n$8.50\n1group buying is under way...\nNo more data\n"));

        activity.setPage(2); // as after a load-more: a new order starts again at page 1
        assertEquals("Red T-shirt for two;Rice cooker for three;", sort(activity, R.id.tvSalas)); // most orders first
        assertEquals("Rice cooker for three;Red T-shirt for two;", sort(activity, R.id.tvSalas));
        sort(activity, R.id.tvPrice); // the direction carries over: high to low
        assertEquals("Red T-shirt for two;Rice cooker for three;", sort(activity, R.id.tvPrice));

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupGoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("goods_id")); // the gid
    }

    /** Clicks a sort column and waits for the new rows; returns their titles. */
    private static String sort(GroupActivity activity, int column) throws Exception {
        GroupListBean first = activity.getGroupAdapter().getData().get(0);
        activity.findViewById(column).performClick();
        Shop.waitFor(() -> activity.getGroupAdapter().getData().get(0) != first);
        StringBuilder b = new StringBuilder();
        for (GroupListBean g : activity.getGroupAdapter().getData()) b.append(g.getTitle()).append(';');
        return b.toString();
    }
}
