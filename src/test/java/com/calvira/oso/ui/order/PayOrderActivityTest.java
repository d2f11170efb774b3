/*
 * Robolectric tests of the screen for uploading a bank-transfer voucher. The screen is opened with
 * an order id and a payment type. It checks the bank inputs and the voucher photos in a fixed
 * order before it sends anything. Before each test the shop is reset, the demo user logged in,
 * camera and storage permissions granted, and a small PNG written as the picture to upload. Photos
 * are added through the screen's own dialog and activity results. The photo grid's adapter data is
 * then read, in which the entry "1" marks the add cell. A successful submit finishes the screen
 * and opens the normal or group order list, depending on the type.
 */
package com.calvira.oso.ui.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.adapter.PayOrderAdapter;
import com.calvira.oso.ui.fragment.tab.CartFragmentTest;
import com.calvira.oso.view.BankListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

    /**
     * Set by open(); every helper below reads this screen.
     */
    private PayOrderActivity screen;
    /**
     * The 40×30 PNG written in setUp; both the camera and the album paths feed it back to the
     * screen.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
        // Granting these in advance keeps the photo dialog from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voucher.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
    }

    private void open(String orderId, String type) {
        screen = Robolectric.buildActivity(PayOrderActivity.class,
                new Intent().putExtra("order_id", orderId).putExtra("type", type)).setup().get();
    }

    /**
     * Holds the uploaded photo URLs and, while fewer than six are held, a trailing "1" for the add
     * cell.
     */
    private List<String> photos() {
        return ((PayOrderAdapter) ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter()).getData();
    }

    /** Taps the last photo cell, takes the picture with the camera or from the album, and waits for its URL. */
    private void addPhoto(boolean camera) throws Exception {
        // Counts real photos only, leaving out the "1" add entry.
        int before = photos().size() - (photos().contains("1") ? 1 : 0);
        RecyclerView grid = screen.findViewById(R.id.mRecyclerView);
        // The last grid cell is the add cell, or the sixth photo once six are held.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Shop.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), camera ? "Take a photo" : "Choose from album");
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (camera) {
            // A camera result carries no data, so the picture is copied to the file path the
            // screen chose before the result is delivered. The album result instead carries the
            // picture's Uri.
            Files.copy(picture.toPath(), screen.getImagePath().toPath());
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(picture)));
        // The count grows by one but never beyond six. For example, 2 photos become 3, while at 6
        // the count stays 6.
        Shop.waitFor(() -> photos().size() - (photos().contains("1") ? 1 : 0) == Math.min(before + 1, 6));
    }

    private void submit(String expected) throws Exception {
        screen.findViewById(R.id.tvBtn).performClick();
        // The failing assertion prints the whole screen text, so a missing message can be found.
        assertTrue(Shop.text(screen), Shop.text(screen).contains(expected));
    }

    private void pickBank() throws Exception {
        screen.findViewById(R.id.tvBankName).performClick();
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankListDialog);
        View banks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wait for three bank rows ensures the list has loaded before "Farmers Bank" is
        // tapped.
        Shop.waitFor(() -> ((RecyclerView) banks.findViewById(R.id.recyclerView)).getChildCount() == 3);
        Shop.click(banks, "Farmers Bank");
        assertEquals("Farmers Bank", ((TextView) screen.findViewById(R.id.tvBankName)).getText().toString());
    }

    @Test
    public void checksTheInputsThenSendsTheVoucherAndOpensTheOrderList() throws Exception {
        String id = Shop.call("Order/addOrder", "cart_ids", CartFragmentTest.add("2", "0", "1"), "address_id", "1", "payment", "1")
                .get("order_id").getAsString();
        open(id, "1");
        // The checks run in a fixed order: name and code first (the same message while either is
        // empty), then the bank, then a photo.
        submit("Please fill in the bank information");
        ((EditText) screen.findViewById(R.id.etName)).setText("Dara");
        submit("Please fill in the bank information");
        ((EditText) screen.findViewById(R.id.etCode)).setText("123456789");
        submit("Please select the remittance bank");
        pickBank();
        submit("Please upload a photo of the voucher");

        addPhoto(true);
        assertTrue(photos().get(0), photos().get(0).matches("http://127.0.0.1:\\d+/img/up\\d+\\.jpg") && photos().get(1).equals("1"));
        screen.findViewById(R.id.tvBtn).performClick();
        Shop.waitFor(screen::isFinishing);
        assertEquals(OrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After a successful submit the screen finishes, opens OrderActivity, and the API shows
        // the order at status 2.
        assertEquals(2, Shop.call("Order/getOrderDetail", "order_id", id).get("status").getAsInt());
    }

    @Test
    public void keepsUpToSixPhotosAndOpensTheGroupOrderListForAGroupOrder() throws Exception {
        String id = Shop.call("Order/addGroupOrder", "address_id", "1", "gid", "1").get("order_id").getAsString();
        // Type "2" makes the screen return to the group order list instead of OrderActivity.
        open(id, "2");
        for (int i = 0; i < 6; i++) {
            addPhoto(false);
        }
        assertEquals(6, photos().size());
        // At six photos the add cell is dropped from the list.
        assertTrue(!photos().contains("1"));
        String second = photos().get(1);
        RecyclerView grid = screen.findViewById(R.id.mRecyclerView);
        Shop.waitFor(() -> grid.getChildCount() == 6);
        grid.getChildAt(0).findViewById(R.id.image_close).performClick();
        // Removing the first photo moves the second one up. The add cell "1" returns as the sixth
        // entry, so the size stays 6.
        assertEquals(second + " 6 1", photos().get(0) + " " + photos().size() + " " + photos().get(5));
        grid.getChildAt(0).findViewById(R.id.image_close).performClick();
        // A second removal leaves four photos and the add cell.
        assertEquals(5, photos().size()); // four photos and the one add cell
        addPhoto(false);
        assertEquals(6, photos().size());

        ((EditText) screen.findViewById(R.id.etName)).setText("Dara");
        ((EditText) screen.findViewById(R.id.etCode)).setText("123456789");
        pickBank();
        screen.findViewById(R.id.tvBtn).performClick();
        Shop.waitFor(screen::isFinishing);
        assertEquals(GroupOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, Shop.call("Order/getGroupOrderDetail", "order_id", id).get("status").getAsInt());
    }
}
