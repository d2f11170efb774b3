/*
 * Tests the cart tab of the home screen for the demo user. add() puts lines on the server through
 * Cart/addCart, open() builds HomeActivity and takes tab 2, and rows() waits until the list shows
 * the expected lines before any check. Totals are read from the price and checkout texts together.
 * The popups that change a line's spec or quantity are checked on screen and then against
 * Cart/getCart. open() must run before rows(), row() or total(), because it sets both fields they
 * read.
 */
package com.calvira.oso.ui.fragment.tab;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.config.MessageEvent;
import com.calvira.oso.ui.details.GoodsDetailsActivityTest;
import com.calvira.oso.ui.home.HomeActivity;
import com.calvira.oso.ui.order.SubmitOrderActivity;
import com.finddreams.languagelib.MultiLanguageUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    /**
     * Both are set by open() and read by the helpers below; cart is the view of the cart tab.
     */
    private HomeActivity home;
    private View cart;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    /** Puts goods in the demo user's cart and returns the line's cart_id. */
    public static String add(String goodsId, String itemId, String num) throws Exception {
        return Shop.call("Cart/addCart", "goods_id", goodsId, "item_id", itemId, "goods_num", num).get("cart_id").getAsString();
    }

    private void open() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        cart = Shop.tab(home, 2);
    }

    /** Waits until the list shows this many lines (not its loading view) and the first one shows this name. */
    private void rows(int count, String firstName) throws Exception {
        // tv_name is checked for null first, since text() on a row without it would fail.
        Shop.waitFor(() -> ((RecyclerView) cart.findViewById(R.id.recycler_view)).getChildCount() == count
                && row(0).findViewById(R.id.tv_name) != null && text(row(0), R.id.tv_name).equals(firstName));
    }

    private View row(int i) {
        return ((RecyclerView) cart.findViewById(R.id.recycler_view)).getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String total() {
        return text(cart, R.id.tv_allprice) + " " + text(cart, R.id.submitOrder);
    }

    @Test
    public void showsLinesTotalsOfTheTickedOnesAndSettlesThem() throws Exception {
        // The shirt line is item 2 (Red, L) at $9.00 each, two pieces. The polo has no spec and
        // costs $14.00.
        String shirt = add("1", "2", "2"), polo = add("2", "0", "1");
        open();
        rows(2, "Basic T-shirt");
        assertEquals("Color:Red Size:L  x2 $9.00", text(row(0), R.id.tv_phont) + " " + text(row(0), R.id.tv_money));
        assertEquals("Polo shirt   x1 $14.00", text(row(1), R.id.tv_name) + " " + text(row(1), R.id.tv_phont) + " " + text(row(1), R.id.tv_money));
        // Nothing is ticked at first, so the total and the count are zero.
        assertEquals("$0.0 Checkout(0)", total());

        row(0).findViewById(R.id.cb).performClick();
        // Ticking the shirt gives 2 × 9.00 = 18.00 and a count of 2, so the count sums pieces, not
        // lines.
        assertEquals("$18.00 Checkout(2)", total());
        row(1).findViewById(R.id.cb).performClick();
        // Adding the polo gives 18.00 + 14.00 = 32.00 and count 3. Unticking the shirt then leaves
        // 14.00 and 1, and select-all brings both back.
        assertEquals("$32.00 Checkout(3)", total());
        row(0).findViewById(R.id.cb).performClick();
        assertEquals("$14.00 Checkout(1)", total());
        cart.findViewById(R.id.cb_select).performClick();
        assertEquals("$32.00 Checkout(3)", total());

        cart.findViewById(R.id.submitOrder).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        // Each ticked cart_id is followed by a comma, the last one too.
        assertEquals(shirt + "," + polo + ",", next.getStringExtra("cart_ids"));

        // In Khmer the lines show the _kh names; event 20002 reloads and clears the ticks.
        MultiLanguageUtil.getInstance().updateLanguage(3);
        EventBus.getDefault().post(new MessageEvent<String>(20002));
        // After the reload the names and spec labels come in Khmer and no line is ticked, so
        // checkout starts nothing.
        rows(2, "អាវយឺតធម្មតា");
        assertEquals("ពណ៌:ក្រហម ទំហំ:L  x2", text(row(0), R.id.tv_phont));
        assertEquals("$0.00 Checkout(0)", total());
        cart.findViewById(R.id.submitOrder).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void changesTheSpecAndQuantityInThePopup() throws Exception {
        String shirt = add("1", "2", "2");
        open();
        rows(1, "Basic T-shirt");
        row(0).findViewById(R.id.ll_btn).performClick();
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The popup opens on the line's current quantity, 2.
        assertEquals("2", text(pop, R.id.et_goodnum));
        // Ids that share digits are matched whole, as in the details' popup.
        Shop.waitFor(() -> GoodsDetailsActivityTest.greyed(pop).equals("XL "));
        Shop.click(pop, "Blue");
        Shop.click(pop, "M");
        assertEquals("$ 8.50", text(pop, R.id.tv_price));
        assertEquals("Stock ：12", text(pop, R.id.tv_store_count));
        Shop.waitFor(() -> GoodsDetailsActivityTest.greyed(pop).equals("L XL "));
        EditText num = pop.findViewById(R.id.et_goodnum);
        num.setText("99999999999");
        // With too many digits for an int the field falls back to 1, and two adds then make 3.
        assertEquals("1", text(pop, R.id.et_goodnum));
        pop.findViewById(R.id.tv_add).performClick();
        pop.findViewById(R.id.tv_add).performClick();
        // An empty field keeps the last quantity.
        num.setText("");
        pop.findViewById(R.id.tv_btn).performClick();
        // The line now reads Blue and M, three pieces, priced 8.50 each.
        Shop.waitFor(() -> text(row(0), R.id.tv_phont).equals("Color:Blue Size:M  x3"));
        assertEquals("$8.50", text(row(0), R.id.tv_money));
        // The server kept the same cart_id, with quantity 3 and item 3 (Blue, M).
        JsonObject line = Shop.call("Cart/getCart").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(shirt + " 3 3", line.get("cart_id").getAsString() + " " + line.get("goods_num") + " "
                + line.getAsJsonObject("price").get("item_id"));
    }

    @Test
    public void changesTheQuantityOfALineWithoutSpecsInItsPopup() throws Exception {
        String polo = add("2", "0", "1");
        open();
        rows(1, "Polo shirt");
        row(0).findViewById(R.id.ll_btn).performClick();
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Without specs the popup uses tv_count. An overlong number is held at 30 here, not reset
        // to 1 as in the spec popup.
        assertEquals("1", text(pop, R.id.tv_count));
        EditText num = pop.findViewById(R.id.tv_count);
        num.setText("99999999999");
        assertEquals("30", text(pop, R.id.tv_count));
        num.setText("1");
        pop.findViewById(R.id.tv_add).performClick();
        pop.findViewById(R.id.tv_btn).performClick();
        // 1 plus one add gives 2, and ticking the line totals 2 × 14.00 = 28.00.
        Shop.waitFor(() -> text(row(0), R.id.tv_phont).equals("  x2"));
        row(0).findViewById(R.id.cb).performClick();
        assertEquals("$28.00 Checkout(2)", total());
        JsonObject line = Shop.call("Cart/getCart").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(polo + " 2", line.get("cart_id").getAsString() + " " + line.get("goods_num"));
    }

    @Test
    public void aCombinationOutOfStockKeepsTheQuantityAtOne() throws Exception {
        add("7", "9", "1");
        open();
        rows(1, "Wireless headphones");
        row(0).findViewById(R.id.ll_btn).performClick();
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Shop.click(pop, "White");
        // White has no stock, so any quantity above 1 falls back to 1.
        assertEquals("Stock ：0", text(pop, R.id.tv_store_count));
        ((EditText) pop.findViewById(R.id.et_goodnum)).setText("2");
        assertEquals("1", text(pop, R.id.et_goodnum));
    }

    @Test
    public void deletesTheTickedLinesInDeleteMode() throws Exception {
        add("1", "2", "2");
        String polo = add("2", "0", "1");
        open();
        rows(2, "Basic T-shirt");
        cart.findViewById(R.id.tv_bj).performClick();
        // Edit mode relabels the toggle as Confirm, hides the total and turns checkout into a
        // delete button that counts ticked pieces, here the shirt's 2.
        assertEquals("Confirm", text(cart, R.id.tv_bj));
        assertEquals(View.GONE, cart.findViewById(R.id.tv_allprice).getVisibility());
        row(0).findViewById(R.id.cb).performClick();
        assertEquals("Delete(2)", text(cart, R.id.submitOrder));
        cart.findViewById(R.id.submitOrder).performClick();
        rows(1, "Polo shirt");
        // Only the polo line is left on the server.
        assertEquals(polo, Shop.call("Cart/getCart").getAsJsonArray("data").get(0).getAsJsonObject().get("cart_id").getAsString());
        cart.findViewById(R.id.tv_bj).performClick();
        // Leaving edit mode restores the labels with nothing ticked.
        assertEquals("Edit Checkout(0)", text(cart, R.id.tv_bj) + " " + text(cart, R.id.submitOrder));
    }
}
