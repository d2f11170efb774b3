/*
 * Opens goods 1 as the logged-in demo user with a chat account and taps the service button. It
 * then builds the chat screen from the started intent and checks that the screen names the
 * customer and already holds the goods card with name, blurb and price.
 */
package com.calvira.oso.ui.details;

import android.content.Intent;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service chat from a goods page: the chat opens with the goods card sent. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsChatTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
        // Every test here starts logged in with a chat account. Without these, the details
        // screen's first menu item leads to login instead, as the details tests show.
        Shop.chatAccount();
    }

    @Test
    public void contactingTheSellerSendsTheGoodsCard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goods_id", "1");
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        Shop.waitFor(() -> goods.getGoodsDetailsBean() != null);
        goods.findViewById(R.id.llService).performClick();
        // The chat start is awaited, then the recorded intent is used to build the real chat
        // screen so its text can be read.
        Shop.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        String text = Shop.text(chat);
        assertTrue(text, text.startsWith("customer\nDemo <demo@example.com>\nDetails of merchandise have been sent"));
        assertTrue(text, text.contains("Basic T-shirt\nSoft cotton, two colours\n$8.50"));
    }
}
