/*
 * Robolectric tests of the order screen for crowdfunding goods. Each test reaches it as a user
 * would, from the blanket project's detail screen: choosing the "Double" spec and confirming
 * starts SubmitCrowdOrderActivity. The screen counts as loaded once the $2.00 shipping price
 * shows. Submitting makes the order and opens PayBankDialog; its voucher option leads on to
 * PayOrderActivity. Results are checked against the API's crowdfunding order list. Each test logs
 * in as its own user, so one test covers a user with a default address and the other a user with
 * none.
 */
package com.calvira.oso.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.ui.details.CrowdGoodsDetailsActivity;
import com.calvira.oso.ui.details.CrowdGoodsDetailsActivityTest;
import com.calvira.oso.view.PayBankDialog;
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
public class SubmitCrowdOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        // Only a reset here; each test logs in itself because the two need different users.
        Shop.reset();
    }

    /** Supports the blanket project with one "Double" (42.00) from the spec choice: the order screen it opens. */
    private static SubmitCrowdOrderActivity submitScreen() throws Exception {
        // CrowdGoodsDetailsActivityTest.blanket() gives the detail screen of the blanket project.
        CrowdGoodsDetailsActivity details = CrowdGoodsDetailsActivityTest.blanket();
        details.findViewById(R.id.tvBtn).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        Shop.click(pop.getWindow().getDecorView(), "Double");
        // tv_btn confirms the chosen spec, so the started intent carries "Double".
        pop.findViewById(R.id.tv_btn).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(SubmitCrowdOrderActivity.class.getName(), next.getComponent().getClassName());
        SubmitCrowdOrderActivity submit = Robolectric.buildActivity(SubmitCrowdOrderActivity.class, next).setup().get();
        // $2.00 is the shipping price, and its appearance marks the screen as loaded.
        Shop.waitFor(() -> text(submit, R.id.tvShopPrice).equals("$2.00"));
        return submit;
    }

    private static String text(SubmitCrowdOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersTheChosenSpecAndGoesToVoucherPayment() throws Exception {
        Shop.login("demo", "123456");
        SubmitCrowdOrderActivity submit = submitScreen();
        // The 42.00 spec price plus the 2.00 shipping makes $44.00.
        assertEquals("$44.00", text(submit, R.id.tvAllPrice));
        Shop.waitFor(() -> text(submit, R.id.tv_name).equals("Demo"));

        submit.findViewById(R.id.tvSubmit).performClick();
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayBankDialog);
        JsonObject order = Shop.call("Order/getChouOrderList", "status", "1", "page", "1", "num", "10")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The API's status "1" list has the new order first, with total_amount 44.00 and the 42.00
        // spec price on its goods.
        assertEquals("44.00", order.get("total_amount").getAsString());
        assertEquals("42.00", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("member_goods_price").getAsString());

        PayBankDialog pay = (PayBankDialog) ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_unpaid).performClick();
        Intent next = shadowOf(submit).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.get("order_id").getAsString(), next.getStringExtra("order_id"));
        // Type "3" is the payment type this screen passes, and the screen closes as
        // PayOrderActivity opens.
        assertEquals("3", next.getStringExtra("type"));
        assertTrue(submit.isFinishing());
    }

    @Test
    public void anOrderNeedsAnAddress() throws Exception {
        // The user "sok" starts with no address, so submitting must stop at the address check.
        Shop.login("sok", "123456");
        SubmitCrowdOrderActivity submit = submitScreen();
        submit.findViewById(R.id.tvSubmit).performClick();
        Shop.waitFor(() -> Shop.text(submit).contains("Please select an address"));
        // The status "0" list is empty, so the failed submit made no order of any status.
        assertEquals(0, Shop.call("Order/getChouOrderList", "status", "0", "page", "1", "num", "10").getAsJsonArray("data").size());

        // Back from the address list without a pick keeps none; a picked one is shown and sent.
        Shop.call("Address/addAddr", "province", "2", "address", "3 Road 7", "mobile", "0987654321", "consignee", "Sok", "is_default", "1");
        Shop.pickAddress(submit, false);
        // Backing out without a pick leaves the name empty, even though a default address now
        // exists.
        assertEquals("", text(submit, R.id.tv_name));
        Shop.pickAddress(submit, true);
        assertEquals("Sok Siem Reap 3 Road 7", text(submit, R.id.tv_name) + " " + text(submit, R.id.tv_address));
        submit.findViewById(R.id.tvSubmit).performClick();
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayBankDialog);
        // The order is made for the picked address, so its consignee is "Sok".
        assertEquals("Sok", Shop.call("Order/getChouOrderList", "status", "1", "page", "1", "num", "10")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("consignee").getAsString());
    }
}
