/*
 * Checks the storefront tab of the home screen. setUp opens tab 0 and waits for the header's hot
 * grid. The first test reads the shown text and pictures, runs a pull to refresh, and taps the
 * banner and both goods lists. The second test taps each header view. Two helpers click or read
 * and then consume the next started intent, so each assertion sees only the intent of its own
 * click; goods() also asserts that the intent targets the goods details screen.
 */
package com.calvira.oso.ui.fragment.tab;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.ui.classify.ClassListActivity;
import com.calvira.oso.ui.details.GoodsDetailsActivity;
import com.calvira.oso.ui.home.CrowdActivity;
import com.calvira.oso.ui.home.GroupActivity;
import com.calvira.oso.ui.home.HomeActivity;
import com.calvira.oso.ui.home.SearchActivity;
import com.calvira.oso.ui.my.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Both fields are built fresh in setUp for each test; page is the root view of tab 0.
     */
    private HomeActivity home;
    private View page;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        // setup() runs the activity through create, start and resume, so its tabs exist before the
        // lookup below.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        page = Shop.tab(home, 0);
        // The hot grid is in the list's header, which shows once the answer is in.
        Shop.waitFor(() -> page.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() == 4);
    }

    /** The storefront's parts and pictures, pull to refresh, and the goods of each grid and the banner. */
    @Test
    public void showsTheStorefrontAndOpensItsGoods() throws Exception {
        String text = Shop.text(home);
        // The expected text pins the order: the shipping notice, then each goods name followed by
        // its price.
        assertTrue(text, text.contains("Free shipping over $50\nBasic T-shirt\n$8.50\nPolo shirt\n$14.00\nSmartphone X\n"));
        for (int id : new int[]{R.id.imageGroup, R.id.imageCrowd, R.id.imageGood, R.id.imageMust, R.id.imageHigt, R.id.imageBottom}) {
            ImageView ad = page.findViewById(id);
            // Each picture loads on its own, so the test waits for every drawable in turn.
            Shop.waitFor(() -> ad.getDrawable() != null);
        }
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeLayout);
        // Set to true first so the wait below can see the refresh finish; without it the wait
        // would pass at once. The first fragment in the manager is the storefront, and it is
        // called directly as its own refresh listener.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) home.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        Shop.waitFor(() -> !swipe.isRefreshing());

        // The banner's first child holds the page views; clicking the first page opens goods 5.
        ViewGroup banner = page.findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("5", goods());
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        assertEquals("2", goods()); // the second hot goods, not the second recommended one
        RecyclerView main = page.findViewById(R.id.mRecyclerView);
        // Scrolling binds position 2, which findViewHolderForAdapterPosition needs.
        main.scrollToPosition(2);
        Shop.waitFor(() -> main.findViewHolderForAdapterPosition(2) != null);
        main.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The main list's third row is goods 3.
        assertEquals("3", goods());
    }

    /** The header's pictures and rows each open their screen; the ads follow their links. */
    @Test
    public void headerTapsOpenTheirScreens() throws Exception {
        // open() pops each started intent, so the queue is empty again before the next click.
        assertEquals(GroupActivity.class.getName(), open(R.id.imageGroup).getComponent().getClassName());
        assertEquals(CrowdActivity.class.getName(), open(R.id.imageCrowd).getComponent().getClassName());
        assertEquals(MessageActivity.class.getName(), open(R.id.imageMessage).getComponent().getClassName());
        // The marquee opens the same messages screen as the message picture.
        assertEquals(MessageActivity.class.getName(), open(R.id.marqueeView).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), open(R.id.ll_find).getComponent().getClassName());
        // This ad links to a goods; only its id, 3, is checked.
        assertEquals("3", open(R.id.imageGood).getStringExtra("goods_id"));
        Intent list = open(R.id.imageMust);
        assertEquals(ClassListActivity.class.getName(), list.getComponent().getClassName());
        // The cid extra is the string "21", not an int.
        assertEquals("21", list.getStringExtra("cid"));
        // These two ads reuse the group and crowd screens.
        assertEquals(GroupActivity.class.getName(), open(R.id.imageHigt).getComponent().getClassName());
        assertEquals(CrowdActivity.class.getName(), open(R.id.imageBottom).getComponent().getClassName());
    }

    /** Clicks the header's view of this id; returns the intent it started. */
    private Intent open(int id) {
        page.findViewById(id).performClick();
        // There is no wait here, so the click must start its activity during performClick.
        // Otherwise this returns null and the caller fails on it.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The goods id of the goods details screen just started. */
    private String goods() {
        Intent next = shadowOf(home).getNextStartedActivity();
        // The test fails if the click started another screen, before the id is read.
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("goods_id");
    }
}
