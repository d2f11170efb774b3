/*
 * Tests the address list: its rows, making another address the default, deleting after a confirm
 * dialog, and the edit and add buttons. After a reset and login, the test adds a second,
 * non-default address through the server and opens AddressActivity. It compares rows built by the
 * row helper, then checks each change against the server's list.
 */
package com.calvira.oso.ui.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.bean.AddressListBean;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    private static String row(RecyclerView rows, int i) {
        // Joins the name, phone, region with street, and default tick of the i-th visible child,
        // so a row reads like Demo 01234567890 Phnom Penh 12 Street 5 true.
        View row = rows.getChildAt(i);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_tel)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_info)).getText() + " " + ((CheckBox) row.findViewById(R.id.cb_select)).isChecked();
    }

    @Test
    public void listsSetsTheDefaultDeletesAfterConfirmingAndOpensTheForm() throws Exception {
        Shop.call("Address/addAddr", "province", "2", "address", "3 Road 7", "mobile", "0987654321", "consignee", "Dara", "is_default", "0");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        // The list fills after the server replies, so the test waits for both children and for the
        // second to be bound with its name view.
        Shop.waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(1).findViewById(R.id.tv_name) != null);
        assertEquals("Demo 01234567890 Phnom Penh 12 Street 5 true", row(rows, 0));
        assertEquals("Dara 0987654321 Siem Reap 3 Road 7 false", row(rows, 1));

        // Ticking the second row makes it the default; afterwards only it shows as ticked, and the
        // server lists it first.
        rows.getChildAt(1).findViewById(R.id.ll_select).performClick();
        Shop.waitFor(() -> Shop.text(screen).contains("修改成功!"));
        assertEquals("false true", row(rows, 0).endsWith("true") + " " + row(rows, 1).endsWith("true"));
        JsonArray list = Shop.call("address/getAddrList").getAsJsonArray("data");
        assertEquals("Dara", list.get(0).getAsJsonObject().get("consignee").getAsString());

        // Delete asks first; the dialog's confirm button removes the row from both the list and
        // the server.
        rows.getChildAt(0).findViewById(R.id.tv_del).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("是否删除该地址？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Dara", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, Shop.call("address/getAddrList").getAsJsonArray("data").size());

        rows.getChildAt(0).findViewById(R.id.tv_update).performClick();
        // Edit passes the row's bean under mList, while the add button passes a bean with no
        // consignee, the empty bean the form treats as a new address.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("Dara", ((AddressListBean) edit.getSerializableExtra("mList")).getConsignee());
        screen.findViewById(R.id.btnAdd).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(null, ((AddressListBean) add.getSerializableExtra("mList")).getConsignee());
    }
}
