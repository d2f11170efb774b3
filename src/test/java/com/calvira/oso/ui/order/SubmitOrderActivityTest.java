/*
 * Robolectric tests for the cart checkout screen, both on the same three-item cart, passed as cart
 * ids the way the cart passes them. One test pays by voucher with points as demo and follows the
 * bank dialog on to PayOrderActivity. The other runs as an account with no address: it goes
 * through the address check and the address picker, then pays on delivery. Results are checked on
 * screen and then on the first order the server lists.
 */
package com.calvira.oso.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.ui.fragment.tab.CartFragmentTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

    /**
     * The checkout activity under test; open sets it and text reads from it.
     */
    private SubmitOrderActivity screen;

    @Before
    public void setUp() throws Exception {
        // There is no login here: each test must log in before calling open, because open adds the
        // cart items.
        Shop.reset();
    }

    /** Opens checkout for a cart of two T-shirts ($9.00) and a polo shirt ($14.00), as the cart does. */
    private void open() throws Exception {
        // Each add gives back a cart id; the ids are joined with commas, trailing comma included,
        // into the cart_ids extra.
        String ids = CartFragmentTest.add("1", "2", "2") + "," + CartFragmentTest.add("2", "0", "1") + ",";
        screen = Robolectric.buildActivity(SubmitOrderActivity.class, new Intent().putExtra("cart_ids", ids)).setup().get();
        // $34.00 is the goods plus the fee: 2 × $9.00 + $14.00 = $32.00, plus $2.00. Waiting for
        // it means the prices have loaded.
        Shop.waitFor(() -> text(R.id.tvAllPrice).equals("$34.00"));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject lastOrder() throws Exception {
        // Takes the first order on the first page of the list; the tests treat it as the one just
        // placed.
        return Shop.call("Order/getOrderList", "status", "0", "page", "1", "num", "10").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void placesAVoucherOrderWithPointsAndOpensTheBankDialog() throws Exception {
        Shop.login("demo", "123456");
        open();
        // Demo is shown a $2.00 fee and $5.00 of points on offer.
        assertEquals("+$2.00 -$5.00", text(R.id.tvShopPrice) + " " + text(R.id.tvIntegralMoney));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llIntegral).getVisibility());
        assertEquals("Demo Phnom Penh 12 Street 5", text(R.id.tv_name) + " " + text(R.id.tv_address));
        assertTrue(Shop.text(screen).contains("Basic T-shirt"));
        // Three clicks turn points on, off and on again: $34.00 − $5.00 = $29.00, then back to
        // $34.00. The order therefore goes out with points applied.
        screen.findViewById(R.id.cbSelectIntegral).performClick();
        assertEquals("$29.00", text(R.id.tvAllPrice));
        screen.findViewById(R.id.cbSelectIntegral).performClick();
        assertEquals("$34.00", text(R.id.tvAllPrice));
        screen.findViewById(R.id.cbSelectIntegral).performClick();

        screen.findViewById(R.id.tvSubmit).performClick();
        // The dialog's account text fills in only after the bank list loads, so the test waits
        // until it is not empty.
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_bank)).getText().length() > 0);
        View bank = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("City Bank", ((TextView) bank.findViewById(R.id.tv_bank_name)).getText().toString());
        // Choosing another bank by its name must replace the account number shown.
        Shop.click(bank, "River Bank");
        assertEquals("4000 5000 6000", ((TextView) bank.findViewById(R.id.tv_bank)).getText().toString());
        bank.findViewById(R.id.tv_unpaid).performClick();

        JsonObject order = lastOrder();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the new order's id and type "1".
        assertEquals(order.get("order_id").getAsString() + " 1", pay.getStringExtra("order_id") + " " + pay.getStringExtra("type"));
        assertTrue(screen.isFinishing());
        // The stored order holds $29.00, with points applied, and both status and pay_code are 1.
        assertEquals("29.00 1 1", order.get("total_amount").getAsString() + " " + order.get("status") + " " + order.get("pay_code"));
        // Placing the order also empties the cart.
        assertEquals(0, Shop.call("Cart/getCart").getAsJsonArray("data").size());
    }

    @Test
    public void asksForAnAddressThenTakesThePickedOneAndPaysOnDelivery() throws Exception {
        Shop.login("sok", "123456");
        open();
        // This account gets no points row at all.
        assertEquals(View.GONE, screen.findViewById(R.id.llIntegral).getVisibility());
        screen.findViewById(R.id.tvSubmit).performClick();
        assertTrue(Shop.text(screen).contains("Please select an address"));

        Shop.call("Address/addAddr", "province", "2", "address", "3 Road 7", "mobile", "0987654321", "consignee", "Sok", "is_default", "1");
        // Back from the address list without a pick changes nothing; a picked row is taken.
        for (boolean pick : new boolean[]{false, true}) {
            Shop.pickAddress(screen, pick);
            assertEquals(pick ? "Sok Siem Reap 3 Road 7" : "", pick ? text(R.id.tv_name) + " " + text(R.id.tv_address) : text(R.id.tv_name));
        }

        // Choosing payment on delivery has to clear the voucher box.
        screen.findViewById(R.id.cbSelectDelivery).performClick();
        assertEquals(false, ((CheckBox) screen.findViewById(R.id.cbSelectVoucher)).isChecked());
        screen.findViewById(R.id.tvSubmit).performClick();
        // No bank dialog appears this time: the screen finishes and starts OrderActivity instead.
        Shop.waitFor(screen::isFinishing);
        assertEquals(OrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = lastOrder();
        // The stored order keeps the full $34.00, since points were never on offer, with status 3,
        // pay_code 2 and the picked consignee.
        assertEquals("34.00 3 2 Sok", order.get("total_amount").getAsString() + " " + order.get("status") + " " + order.get("pay_code")
                + " " + order.get("consignee").getAsString());
    }
}
