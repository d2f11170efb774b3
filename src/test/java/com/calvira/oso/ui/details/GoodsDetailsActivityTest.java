/*
 * Drives the goods details screen against the test shop. Each test resets the shop and often logs
 * in the demo user, then opens a goods page with open(), which waits for its details bean. It then
 * works the page or its spec popup and checks the result both on screen and through Shop.call
 * reads of the cart and favourites. popup(), text(), tag() and greyed() walk the view tree of the
 * shown page or dialog, while menu() and banner() reach the overflow menu and the image pager.
 * greyed() is public because the cart tests check the same spec popup.
 */
package com.calvira.oso.ui.details;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.adapter.GoodsDetailsCountAdapter;
import com.calvira.oso.ui.home.HomeActivity;
import com.calvira.oso.ui.login.LoginActivity;
import com.calvira.oso.ui.order.SubmitOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods details, spec and cart, buy now, favourite, share and chat menu, video. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    /**
     * Builds the screen through setup() for the given goods id and returns once its details bean
     * is set, so callers can read filled views.
     */
    static GoodsDetailsActivity open(String goodsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goods_id", goodsId);
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        Shop.waitFor(() -> goods.getGoodsDetailsBean() != null);
        return goods;
    }

    /** Opens the spec popup with the button of this id; returns its view. */
    static View popup(GoodsDetailsActivity goods, int button) throws Exception {
        // The latest dialog is taken as the spec popup, so no other dialog may open between the
        // click and this read.
        goods.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Shop.waitFor(dialog::isShowing);
        // The decor view holds the whole popup, so ids inside it resolve from here.
        return dialog.getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static TextView tag(View root, String text) {
        // Depth-first search that returns the first TextView whose text equals the string exactly,
        // or null when nothing under root matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = tag(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the greyed spec chips under root, each followed by a space. */
    public static String greyed(View root) {
        // A greyed chip ends the walk for its branch, and other views recurse into their children.
        // The result therefore lists chips in layout order, for example "L XL ".
        if (root instanceof TextView && ((TextView) root).getCurrentTextColor() == Color.parseColor("#BBBBBB"))
            return ((TextView) root).getText() + " ";
        String texts = "";
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            texts += greyed(((ViewGroup) root).getChildAt(i));
        return texts;
    }

    @Test
    public void showsTheGoodsAndTheCartButtonOpensTheCartTab() throws Exception {
        // A cart line is added before the screens are built so the cart dot has a count to show;
        // home is kept to read which tab the cart button selects.
        Shop.login("demo", "123456");
        Shop.call("Cart/addCart", "goods_id", "2", "item_id", "0", "goods_num", "2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GoodsDetailsActivity goods = open("1");
        // The page text is read only after the cart dot appears, so the count has arrived by then.
        Shop.waitFor(() -> goods.findViewById(R.id.reddian).isShown());
        String text = Shop.text(goods);
        assertTrue(text, text.contains("Basic T-shirt\nSoft cotton, two colours\n$8.50\nPoints earned\n10\n"));
        assertTrue(text, text.contains("Color\nRed\nBlue\nSize\nM\nL\n"));
        assertTrue(text, text.contains("Sok\nFits well.\n"));
        assertTrue(text, text.contains("Polo shirt\n$14.00\nRunning shoes\n$35.00\n"));
        assertTrue(text, text.contains("Description\nParameters\nA plain cotton T-shirt for every day."));
        // Choosing the Parameters tab switches the lower panel from the description to the
        // material and fit table.
        Shop.click(goods.getWindow().getDecorView(), "Parameters");
        Shop.waitFor(() -> Shop.text(goods).contains("Material\nCotton\nFit\nRegular\n"));
        // One cart line of two pieces shows as 1, so the dot counts lines, not pieces.
        assertEquals("1", text(goods.getWindow().getDecorView(), R.id.reddian));
        assertEquals(5, ((RatingBar) goods.findViewById(R.id.drb_rb_stars)).getRating(), 0);
        // The inline spec chips: one choice per row.
        Shop.click(goods.getWindow().getDecorView(), "Red");
        Shop.click(goods.getWindow().getDecorView(), "Blue");
        // Clicking Blue after Red in the same row replaces the choice: row 0 holds only index 1.
        assertEquals("{0=[1]}", ((GoodsDetailsCountAdapter) ((RecyclerView) goods.findViewById(R.id.mRecyclerView)).getAdapter())
                .getSelectedMap().toString());
        // The quantity is held to the stock of all combinations, 20 + 5 + 12.
        ((EditText) goods.findViewById(R.id.tv_count)).setText("50");
        assertEquals("37", text(goods.getWindow().getDecorView(), R.id.tv_count));
        ((EditText) goods.findViewById(R.id.tv_count)).setText("99999999999"); // more digits than an int holds
        // The overflowing input is refused and the last held value, 37, stays.
        assertEquals("37", text(goods.getWindow().getDecorView(), R.id.tv_count));

        goods.findViewById(R.id.llCart).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        // Tab index 2 of the home tab host is the cart, the same tab the cart tests open.
        assertEquals(2, ((TabHost) home.findViewById(R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void theSpecChoiceSetsPriceStockAndQuantityThenAddsToTheCart() throws Exception {
        Shop.login("demo", "123456");
        GoodsDetailsActivity goods = open("1");
        View pop = popup(goods, R.id.tvBtn);
        assertEquals("Basic T-shirt", text(pop, R.id.tv_name));
        // Before any choice, the stock shown is the sum over all combinations, 37.
        assertEquals("Stock ：37", text(pop, R.id.tv_store_count));
        assertEquals("1", text(pop, R.id.et_goodnum));
        // The ids share digits (Red 1, Blue 11, M 2, L 12, XL 20) and are matched whole: only XL,
        // which has no price, is greyed.
        Shop.waitFor(() -> greyed(pop).equals("XL "));
        Shop.click(pop, "Blue");
        // Only one row is chosen, so the button still asks for a full specification, and clicking
        // it leaves the popup open.
        assertEquals("Please select a specification", text(pop, R.id.tv_btn));
        pop.findViewById(R.id.tv_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Blue in L has no price: L is greyed and cannot be chosen.
        Shop.waitFor(() -> tag(pop, "L").getCurrentTextColor() == Color.parseColor("#BBBBBB"));
        Shop.click(pop, "L");
        assertEquals("Please select a specification", text(pop, R.id.tv_btn));
        Shop.click(pop, "M");
        assertEquals("Confirm", text(pop, R.id.tv_btn));
        assertEquals("$ 8.50", text(pop, R.id.tv_price));
        // Blue with M gives stock 12 and price 8.50. L is now greyed too, because Blue has no
        // price in L.
        assertEquals("Stock ：12", text(pop, R.id.tv_store_count));
        Shop.waitFor(() -> greyed(pop).equals("L XL "));

        EditText num = pop.findViewById(R.id.et_goodnum);
        num.setText("13");
        // 13 is above the stock of 12, so the field falls back to 1. The same happens for a number
        // too long for an int.
        assertEquals("1", num.getText().toString());
        num.setText("99999999999");
        assertEquals("1", num.getText().toString());
        num.setText("11");
        pop.findViewById(R.id.tv_add).performClick();
        pop.findViewById(R.id.tv_add).performClick();
        // 11 plus two clicks of add stops at 12, the stock, so the second click changes nothing.
        assertEquals("12", num.getText().toString());
        pop.findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        JsonObject line = Shop.call("Cart/getCart").getAsJsonArray("data").get(0).getAsJsonObject();
        // The server's line carries item 3 (Blue, M) and quantity 12.
        assertEquals(3, line.getAsJsonObject("price").get("item_id").getAsInt());
        assertEquals(12, line.get("goods_num").getAsInt());
        Shop.waitFor(() -> goods.findViewById(R.id.reddian).isShown());
        // There is still one line, so the dot reads 1.
        assertEquals("1", text(goods.getWindow().getDecorView(), R.id.reddian));
    }

    @Test
    public void aCombinationOutOfStockKeepsTheQuantityAtOneAndIsRefused() throws Exception {
        Shop.login("demo", "123456");
        GoodsDetailsActivity goods = open("7");
        View pop = popup(goods, R.id.tvBtn);
        Shop.click(pop, "White");
        // Goods 7 in White has no stock. The quantity cannot rise above 1, and confirming shows a
        // toast, keeps the popup open and leaves the cart empty.
        assertEquals("Stock ：0", text(pop, R.id.tv_store_count));
        EditText num = pop.findViewById(R.id.et_goodnum);
        num.setText("2");
        assertEquals("1", num.getText().toString());
        pop.findViewById(R.id.tv_add).performClick();
        assertEquals("1", num.getText().toString());
        pop.findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not enough stock", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Shop.call("Cart/getCart").getAsJsonArray("data").size());
    }

    @Test
    public void buyNowOpensTheCheckoutWithTheNewCartLine() throws Exception {
        Shop.login("demo", "123456");
        GoodsDetailsActivity goods = open("2");
        View pop = popup(goods, R.id.tvBtnBuy);
        // For goods 2, which needs no spec choice, the popup is ready to confirm at once.
        assertEquals("Confirm", text(pop, R.id.tv_btn));
        pop.findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(goods).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), checkout.getComponent().getClassName());
        JsonArray cart = Shop.call("Cart/getCart").getAsJsonArray("data");
        // Buy now passes only the new line's cart_id as cart_ids, and a checkout built from that
        // intent lists the polo shirt.
        assertEquals(cart.get(0).getAsJsonObject().get("cart_id").getAsString(), checkout.getStringExtra("cart_ids"));
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, checkout).setup().get();
        Shop.waitFor(() -> Shop.text(submit).contains("Polo shirt"));
    }

    @Test
    public void theFavouriteIconFlipsAndTheServerKeepsIt() throws Exception {
        Shop.login("demo", "123456");
        GoodsDetailsActivity goods = open("3");
        ImageView icon = goods.findViewById(R.id.imageCollection);
        goods.findViewById(R.id.llCollection).performClick();
        // The icon is read back through the resource it was created from. The server list is then
        // checked, so the flag is known to be stored and not just drawn.
        Shop.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.my_collection_highlighted);
        assertEquals(3, Shop.call("Collect/getCollect", "page", "1", "num", "10").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("goods_id").getAsInt());
        // A fresh screen for the same goods must show the highlighted icon from the server state,
        // and a second tap clears it both on screen and on the server.
        GoodsDetailsActivity again = open("3");
        assertEquals(R.mipmap.my_collection_highlighted,
                shadowOf(((ImageView) again.findViewById(R.id.imageCollection)).getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.llCollection).performClick();
        Shop.waitFor(() -> shadowOf(((ImageView) again.findViewById(R.id.imageCollection)).getDrawable()).getCreatedFromResId() == R.mipmap.my_collection);
        assertEquals(0, Shop.call("Collect/getCollect", "page", "1", "num", "10").getAsJsonArray("data").size());
    }

    @Test
    public void theMenuSharesTheLinkAndOpensTheChat() throws Exception {
        // As a guest there is no cart dot. The first menu item leads to login, and the second
        // shares the download link through a chooser.
        GoodsDetailsActivity guest = open("1");
        assertFalse(guest.findViewById(R.id.reddian).isShown());
        menu(guest, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        menu(guest, 1);
        Intent share = shadowOf(guest).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("http://downloads.example/app/release.apk",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // After login with a chat account set up, the same first item opens the chat screen, whose
        // start is awaited before it is read.
        Shop.login("demo", "123456");
        Shop.chatAccount();
        GoodsDetailsActivity goods = open("1");
        menu(goods, 0);
        Shop.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
    }

    static void menu(GoodsDetailsActivity goods, int item) {
        // The menu is the application's latest popup window, and clicking an item must also
        // dismiss it.
        goods.findViewById(R.id.imageSet).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(item).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void theVideoSlideOpensThePlayer() throws Exception {
        // Tapping the first slide of goods 1 starts nothing. Goods 5 has three pages, and its
        // first one opens the player with the goods' video URL, which the player screen can then
        // be built with.
        GoodsDetailsActivity plain = open("1");
        banner(plain).getChildAt(0).performClick();
        assertNull(shadowOf(plain).getNextStartedActivity());

        GoodsDetailsActivity goods = open("5");
        assertEquals(3, ((ViewPager) banner(goods)).getAdapter().getCount());
        banner(goods).getChildAt(0).performClick();
        Intent video = shadowOf(goods).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(goods.getGoodsDetailsBean().getVideo(), video.getStringExtra("imageUrl"));
        assertTrue(video.getStringExtra("imageUrl").endsWith("phone.mp4"));
        Robolectric.buildActivity(VideoActivity.class, video).setup();
    }

    /** The banner's pager, with its first page. */
    static ViewGroup banner(GoodsDetailsActivity goods) {
        return (ViewGroup) ((ViewGroup) goods.findViewById(R.id.banner)).getChildAt(0);
    }
}
