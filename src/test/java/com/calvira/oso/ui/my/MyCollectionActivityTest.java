/*
 * Tests the favourites screen through its adapter. twelveFavourites logs in, adds goods 1 to 12
 * through the server and waits for the first page. One test then scrolls for the second page and
 * taps the first item; the other gets the second page after one failed page request.
 */
package com.calvira.oso.ui.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.ui.details.GoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My favourites: pages of ten, a tap opens the goods. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    @Test
    public void listsTheFavouritesPageByPage() throws Exception {
        MyCollectionActivity activity = twelveFavourites();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the end loads the last two; the list runs newest first, so goods 12 comes
        // first and the first one added comes last.
        Shop.waitFor(() -> activity.getCollectionAdapter().getData().size() == 12);
        assertEquals("Blanket", activity.getCollectionAdapter().getData().get(0).getGoods_name());
        assertEquals("Basic T-shirt", activity.getCollectionAdapter().getData().get(11).getGoods_name());

        // The listener is called directly with a null view, so only the position picks the goods;
        // position 0 passes id 12 as a string extra.
        activity.getCollectionAdapter().getOnItemClickListener().onItemClick(activity.getCollectionAdapter(), null, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", details.getStringExtra("goods_id"));
    }

    @Test
    public void aFailedPageIsAskedAgainFromTheFooter() throws Exception {
        MyCollectionActivity activity = twelveFavourites();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Shop.failNextPageThenRetry(list);
        Shop.waitFor(() -> activity.getCollectionAdapter().getData().size() == 12);
    }

    /** Opens demo's favourites of twelve goods, once the first page of ten is shown. */
    private MyCollectionActivity twelveFavourites() throws Exception {
        Shop.login("demo", "123456");
        for (int id = 1; id <= 12; id++) {
            Shop.call("Collect/addCollect", "goods_id", "" + id);
        }
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Shop.waitFor(() -> activity.getCollectionAdapter().getData().size() == 10);
        return activity;
    }
}
