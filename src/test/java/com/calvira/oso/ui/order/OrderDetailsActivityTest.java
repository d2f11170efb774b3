/*
 * Robolectric tests of the detail screen of a normal order, each starting from a reset shop logged
 * in as the demo user. Orders are made through the API or Shop.order and opened with their id in
 * "order_id". The screen is counted as loaded once tvOrderNo has text. Values are read through a
 * helper that returns "" for hidden views, so one joined string captures both the texts and which
 * buttons the order's status shows. Further checks cover the order card sent to the
 * customer-service chat and the status after receipt, review and cancellation.
 */
package com.calvira.oso.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The normal order detail and its operations. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    /**
     * The intent names the activity class, as a started intent would, and waits until the order
     * number is filled in.
     */
    private static OrderDetailsActivity open(String orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order_id", orderId);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        Shop.waitFor(() -> ((TextView) details.findViewById(R.id.tvOrderNo)).length() > 0);
        return details;
    }

    /**
     * Returning "" for a view that is not shown lets a hidden button match an empty field in the
     * joined expectations.
     */
    private static String text(OrderDetailsActivity details, int id) {
        View view = details.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void aRowOpensTheOrderWithItsMoneyAndContactSendsItsCardToTheChat() throws Exception {
        String cart = Shop.call("Cart/addCart", "goods_id", "9", "goods_num", "2").get("cart_id").getAsString();
        // Payment "1" with pay_points "1" deducts points; the detail shows this as "-$5.00".
        String id = Shop.call("Order/addOrder", "cart_ids", cart, "address_id", "1", "payment", "1", "pay_points", "1").get("order_id").getAsString();
        String sn = Shop.call("Order/getOrderDetail", "order_id", id).get("order_sn").getAsString();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The screen is reached as a user would, by tapping the row in the All tab, so the intent
        // the row builds is tested too.
        Shop.waitFor(() -> orders.getFragments().get(0).getView() != null && Shop.text(orders.getFragments().get(0).getView()).contains("Rice cooker"));
        Shop.click(orders.getFragments().get(0).getView(), "Rice cooker");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        Shop.waitFor(() -> ((TextView) details.findViewById(R.id.tvOrderNo)).length() > 0);
        String text = Shop.text(details);
        assertTrue(text, text.contains("Rice cooker\n x2\n$39.90\n"));
        // Two items at $39.90 make $79.80; minus the $5.00 from points and with no freight, that
        // gives $74.80. An unpaid order shows Cancel order on tv_one and Pay on tvUpload.
        assertEquals("Unpaid|Demo|01234567890|Phnom Penh 12 Street 5|$74.80|+$0.00|-$5.00|" + sn + "|Pay|Cancel order|Pay",
                String.join("|", text(details, R.id.tvStatus), text(details, R.id.tvName), text(details, R.id.tvPhone),
                        text(details, R.id.tvAddress), text(details, R.id.tvPayment), text(details, R.id.tvFreight),
                        text(details, R.id.tvIntegral), text(details, R.id.tvOrderNo), text(details, R.id.tvPaymentType),
                        text(details, R.id.tv_one), text(details, R.id.tvUpload)));
        assertTrue(text(details, R.id.tvTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        Shop.chatAccount();
        details.findViewById(R.id.llService).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it on the next line.
        Shop.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        String card = Shop.text(chat);
        // The chat shows the order card with the order_sn twice, followed by the goods name and
        // the paid total.
        assertTrue(card, card.contains("Order has been sent。。\nOrder number：" + sn + "\n" + sn + "\nRice cooker\n$74.80"));
    }

    @Test
    public void buttonsFollowTheStatusAndConfirmingReceiptShowsTheNewOne() throws Exception {
        String cart = Shop.call("Cart/addCart", "goods_id", "2", "goods_num", "1").get("cart_id").getAsString();
        // Payment "2" is cash on delivery. Such an order is "Under review", and both action
        // buttons are hidden, so they read as empty strings.
        String cash = Shop.call("Order/addOrder", "cart_ids", cart, "address_id", "1", "payment", "2").get("order_id").getAsString();
        OrderDetailsActivity details = open(cash);
        assertEquals("Under review|Cash on delivery||", String.join("|", text(details, R.id.tvStatus),
                text(details, R.id.tvPaymentType), text(details, R.id.tv_one), text(details, R.id.tvUpload)));

        String shipped = Shop.order("9", 4);
        details = open(shipped);
        assertEquals("To receive||Confirm receipt", String.join("|", text(details, R.id.tvStatus), text(details, R.id.tv_one), text(details, R.id.tvUpload)));
        assertTrue(Shop.text(details).contains("Rice cooker\n x1\n$39.90\nPayment method\n"));
        details.findViewById(R.id.tvUpload).performClick();
        // details is reassigned later, so the lambda below needs this separate effectively final
        // variable.
        OrderDetailsActivity received = details;
        Shop.waitFor(() -> text(received, R.id.tvStatus).equals("To review"));
        // After receipt both buttons are hidden; the Review action moves onto the goods row.
        assertEquals("|", text(details, R.id.tv_one) + "|" + text(details, R.id.tvUpload));
        assertTrue(Shop.text(details).contains("Rice cooker\n x1\n$39.90\nReview\n"));

        // A comment on the only goods completes the order. A fresh screen shows "Completed", and
        // the whole llBtn button bar is GONE.
        Shop.call("Order/addComment", "order_id", shipped, "goods_id", "9", "rank", "5", "content", "Good");
        details = open(shipped);
        assertEquals("Completed", text(details, R.id.tvStatus));
        assertEquals(View.GONE, details.findViewById(R.id.llBtn).getVisibility());
    }

    @Test
    public void cancellingAfterConfirmingClosesTheScreen() throws Exception {
        String id = Shop.order("2", 1);
        OrderDetailsActivity details = open(id);
        details.findViewById(R.id.tv_one).performClick();
        // tv_cancel closes the dialog without cancelling: the status stays 1 and the screen stays
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(1, Shop.call("Order/getOrderDetail", "order_id", id).get("status").getAsInt());
        details.findViewById(R.id.tv_one).performClick();
        // tv_btn confirms. The screen finishes, and only then is the status 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(details::isFinishing);
        assertEquals(0, Shop.call("Order/getOrderDetail", "order_id", id).get("status").getAsInt());
    }
}
