/*
 * Robolectric tests of the review list. One test reaches it as a user does, from goods 1's details
 * through tvMore, and checks the texts and the full-screen picture hand-off. The other adds eleven
 * reviews and checks that a failed page is retried.
 */
package com.calvira.oso.ui.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.ui.bigimage.ImagePagerActivity;
import com.calvira.oso.ui.details.GoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reviews of a goods, opened from its details; a review picture opens full-screen. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    @Test
    public void showsTheReviewsAndAPictureFullScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goods_id", "1");
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // The details bean must be loaded before tvMore is tapped.
        Shop.waitFor(() -> goods.getGoodsDetailsBean() != null);
        goods.findViewById(R.id.tvMore).performClick();
        Intent reviews = shadowOf(goods).getNextStartedActivity();
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, reviews).setup().get();
        Shop.waitFor(() -> Shop.text(evaluate).contains("Fits well."));
        String text = Shop.text(evaluate);
        // The summary, the reviewer with the review text, and the spec line are each looked for in
        // the screen's joined text.
        assertTrue(text, text.contains("5\n1evaluation\n"));
        assertTrue(text, text.contains("Sok\nFits well.\n"));
        assertTrue(text, text.contains("Color:Red Size:M"));

        RecyclerView list = evaluate.findViewById(R.id.recyclerview);
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.multi_image)).getChildAt(0).performClick();
        Intent big = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), big.getComponent().getClassName());
        // The URL handed over must equal the first image of the first review returned by
        // Comment/getList, page 1 of size 10, and the start position must be 0.
        assertEquals(Shop.call("Comment/getList", "goods_id", "1", "page", "1", "num", "10").getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("img").get(0).getAsString(), big.getStringArrayListExtra("urls").get(0));
        assertEquals(0, big.getIntExtra("position", -1));
        // Building the pager from that intent checks only that it starts without an exception.
        Robolectric.buildActivity(ImagePagerActivity.class, big).setup();
    }

    /** A page that failed to load is asked again, not skipped, when its footer is tapped. */
    @Test
    public void aFailedPageIsAskedAgainOnRetry() throws Exception {
        Shop.login("demo", "123456");
        for (int i = 0; i < 11; i++) {
            // Each review is attached to its own order from Shop.order and numbered, so the first
            // one can be found later.
            Shop.call("Order/addComment", "order_id", Shop.order("11", 5), "goods_id", "11", "content", "Review " + i + ".");
        }
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("goods_id", "11")).setup().get();
        RecyclerView list = evaluate.findViewById(R.id.recyclerview);
        // With the first page loaded the adapter reports 11 items. Review 0., the earliest added,
        // is expected only after the retried page arrives.
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 11);
        Shop.failNextPageThenRetry(list);
        Shop.waitFor(() -> Shop.text(list).contains("Review 0."));
    }
}
