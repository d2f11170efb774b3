/*
 * Tests the message list and its details screen. The list loads three articles and shows each
 * title with its body on the line below; a tap on a row starts MessageDetailsActivity. The details
 * screen is built from the exact Intent the list started, so any extras it carries reach that
 * screen, which then loads and shows the article's content.
 */
package com.calvira.oso.ui.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    @Test
    public void listsTheArticlesAndATapShowsItsContent() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Shop.waitFor(() -> adapter.getData().size() == 3);
        assertTrue(Shop.text(messages).contains("Free shipping over $50\nOrders of $50 or more ship free."));
        // findViewHolderForAdapterPosition needs the row to be laid out; position 1 is the second
        // article.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        MessageDetailsActivity screen = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
        Shop.waitFor(() -> Shop.text(screen).contains("Buy together and pay less."));
    }
}
