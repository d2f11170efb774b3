/*
 * Tests the add and edit address form: the required-field prompts, picking a region from a dialog,
 * saving a new default address, editing an existing one, and the region dialog offline in another
 * language. After a reset, each test logs in the same account and opens the form with an
 * AddressListBean under the key mList. That bean is empty for an add, or parsed from a server row
 * for an edit. Results are read back from the address list endpoint through the address helper,
 * and the screen field set by open is the one save and type act on.
 */
package com.calvira.oso.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.bean.AddressListBean;
import com.calvira.oso.view.RegionDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import com.finddreams.languagelib.MultiLanguageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    private AddAddressActivity screen;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    /** Opens the form for this bean the way the address list does. */
    private void open(AddressListBean bean) {
        Bundle bundle = new Bundle();
        // The form reads its bean from the mList extra; an empty bean means a new address, while
        // one parsed from a list row means editing that row.
        bundle.putSerializable("mList", bean);
        screen = Robolectric.buildActivity(AddAddressActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    private void save(String expected) {
        screen.findViewById(R.id.btnAdd).performClick();
        // The whole screen text is the assertion message, so a failure shows what was actually on
        // screen.
        assertTrue(Shop.text(screen), Shop.text(screen).contains(expected));
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The count of the user's addresses, then these fields of the first (the default) one. */
    private static String address(String... keys) throws Exception {
        // The result starts with the list size, then appends each requested field of element 0
        // after a space; two addresses with keys consignee and mobile would give, for example, 2
        // Dara 0987654321.
        JsonArray list = Shop.call("address/getAddrList").getAsJsonArray("data");
        String out = "" + list.size();
        for (String key : keys) {
            out += " " + list.get(0).getAsJsonObject().get(key).getAsString();
        }
        return out;
    }

    @Test
    public void checksTheFieldsAndRegionThenAddsADefaultAddress() throws Exception {
        open(new AddressListBean());
        // The same prompt shows with nothing filled and again with only name and phone; once the
        // street is typed, the region prompt appears, so the form checks the region last.
        save("请填写完信息");
        type(R.id.tvName, "Dara");
        type(R.id.tvPhone, "0987654321");
        save("请填写完信息");
        type(R.id.tvAddress, "3 Road 7");
        save("请选择城市");

        screen.findViewById(R.id.llRegion).performClick();
        // The dialog loads its regions after it opens, so the test waits first for the dialog and
        // then for four rows in its list before clicking one.
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegionDialog);
        View regions = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Shop.waitFor(() -> ((RecyclerView) regions.findViewById(R.id.recyclerView)).getChildCount() == 4);
        Shop.click(regions, "Kampot");
        // Clicking a region row puts its name into the form's city field.
        assertEquals("Kampot", ((TextView) screen.findViewById(R.id.tvCity)).getText().toString());
        screen.findViewById(R.id.cb_select).performClick();
        screen.findViewById(R.id.btnAdd).performClick();
        Shop.waitFor(screen::isFinishing);
        // Expected: two addresses in all, with the new one first, holding province 4, the name
        // Kampot, and is_default 1 because the box was ticked.
        assertEquals("2 Dara 0987654321 4 Kampot 3 Road 7 1", address("consignee", "mobile", "province", "province_name", "address", "is_default"));
    }

    @Test
    public void editsAnAddressKeepingItsRegion() throws Exception {
        // Edits the account's first address as the server returns it, the same kind of bean the
        // list screen passes.
        open(new Gson().fromJson(Shop.call("address/getAddrList").getAsJsonArray("data").get(0), AddressListBean.class));
        assertEquals("Demo Phnom Penh 12 Street 5 true", ((TextView) screen.findViewById(R.id.tvName)).getText() + " "
                + ((TextView) screen.findViewById(R.id.tvCity)).getText() + " " + ((TextView) screen.findViewById(R.id.tvAddress)).getText()
                + " " + ((CheckBox) screen.findViewById(R.id.cb_select)).isChecked());
        // Clearing the street brings back the fill-in prompt during an edit too.
        type(R.id.tvAddress, "");
        save("请填写完信息");
        type(R.id.tvAddress, "99 New Road");
        screen.findViewById(R.id.btnAdd).performClick();
        Shop.waitFor(screen::isFinishing);
        // Still one address, with province 1 kept from the bean although no region was picked
        // again, and still the default.
        assertEquals("1 1 99 New Road 1", address("province", "address", "is_default"));
    }

    @Test
    public void offlineTheRegionsOfAnotherLanguageAreNotOffered() throws Exception {
        open(new AddressListBean());
        screen.findViewById(R.id.llRegion).performClick();
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegionDialog);
        Dialog english = ShadowDialog.getLatestDialog();
        english.dismiss();
        // Switches the app language to code 3 and takes the network down, so the regions for that
        // language cannot be loaded.
        MultiLanguageUtil.getInstance().updateLanguage(3);
        Shop.offline(true);
        screen.findViewById(R.id.llRegion).performClick();
        Shop.waitFor(() -> Shop.text(screen).contains("Failed to connect"));
        // No new dialog opens: the English dialog is still the latest, and the screen shows the
        // connection error instead of offering the regions already loaded.
        assertSame(english, ShadowDialog.getLatestDialog());
    }
}
