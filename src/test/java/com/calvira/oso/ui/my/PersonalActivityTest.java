/*
 * Robolectric tests of the personal-info screen against the backend reached through Shop. Each
 * test resets, logs in as demo, builds PersonalActivity and waits for its name field to read Demo
 * before acting. Edits go through child screens or dialogs whose results are handed back by hand.
 * Each save is confirmed three ways: a 30001 code on the default EventBus, a Saved message on
 * screen, and the user info read from the server. The language test follows the restart intent
 * into HomeActivity and compares its labels in each language.
 */
package com.calvira.oso.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.base.BaseApplication;
import com.calvira.oso.config.MessageEvent;
import com.calvira.oso.ui.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    /** Counts the 30001 events the screen posts. */
    public static class Refreshes {
        /**
         * Codes of every MessageEvent posted while registered, in arrival order. saved() reads its
         * size and its last entry, so the count adds up over a whole test.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent<?> event) {
            codes.add(event.getEventCode());
        }
    }

    /**
     * Registered in setUp and unregistered in tearDown. The default EventBus is shared by the
     * whole process, so a subscriber left registered would keep receiving events after its test
     * ends.
     */
    private final Refreshes refreshes = new Refreshes();
    private PersonalActivity personal;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
        EventBus.getDefault().register(refreshes);
        personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Waiting for the loaded nickname makes sure the user info has arrived before any test
        // reads a field or taps a row.
        Shop.waitFor(() -> text(R.id.tvName).equals("Demo"));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(refreshes);
    }

    private String text(int id) {
        return ((TextView) personal.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the latest dialog to be showing, then taps one of its entries by view id. The sex,
     * avatar and language dialogs all use tv_en and tv_km for their two entries.
     */
    private static void choose(int id) throws Exception {
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private String user(String field) throws Exception {
        return Shop.call("User/getUserInfo").get(field).getAsString();
    }

    /**
     * Takes the running total of events, not the count for this step. After a test's second save
     * it is called with 2, and it passes only when exactly two codes were seen, the second being
     * 30001, and the screen text mentions Saved.
     */
    private void saved(int events) throws Exception {
        Shop.waitFor(() -> refreshes.codes.size() == events);
        assertEquals(30001, (int) refreshes.codes.get(events - 1));
        assertTrue(Shop.text(personal).contains("Saved"));
    }

    @Test
    public void editsNicknameAndSex() throws Exception {
        assertEquals("demo@example.com", text(R.id.tvPhone));
        assertEquals("Male", text(R.id.tvSex));
        personal.findViewById(R.id.llName).performClick();
        Intent edit = shadowOf(personal).getNextStartedActivity();
        ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class, edit).setup().get();
        assertEquals("Demo", ((EditText) name.findViewById(R.id.tvName)).getText().toString());
        ((EditText) name.findViewById(R.id.tvName)).setText("");
        assertFalse(name.findViewById(R.id.btnAdd).isClickable());
        ((EditText) name.findViewById(R.id.tvName)).setText("  Dara ");
        name.findViewById(R.id.btnAdd).performClick();
        assertTrue(name.isFinishing());
        // Robolectric does not pass results between activities, so the edit screen's result code
        // and intent are delivered to the personal screen by hand, with the intent that started
        // it.
        shadowOf(personal).receiveResult(edit, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        saved(1);
        assertEquals("Dara", user("nickname"));

        personal.findViewById(R.id.llSex).performClick();
        // In the sex dialog, tv_km is the Female entry, which the server stores as "2".
        choose(R.id.tv_km);
        saved(2);
        assertEquals("Female", text(R.id.tvSex));
        assertEquals("2", user("sex"));
    }

    /** Picks the avatar from the popup's camera or album entry; returns the intent the screen started. */
    private Intent pick(int entry) throws Exception {
        personal.findViewById(R.id.ll_top).performClick();
        choose(entry);
        return shadowOf(personal).getNextStartedActivity();
    }

    /**
     * Writes a blank 2000x1500 bitmap to the given file as a quality-90 JPEG. Try-with-resources
     * closes the stream before the screen reads the file.
     */
    private static void photo(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void takesOrPicksCompressesAndUploadsAnAvatar() throws Exception {
        // Both permissions are granted before the camera entry is tapped, since the test expects
        // it to start the capture intent at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent camera = pick(R.id.tv_en);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the photo is written to the path the screen
        // exposes through getImagePath before RESULT_OK is delivered.
        photo(personal.getImagePath());
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);
        saved(1);
        String avatar = user("head_pic");
        // The stored avatar must be an uploaded path ending in /img/upN.jpg. The value doubles as
        // the failure message.
        assertTrue(avatar, avatar.matches(".*/img/up\\d+\\.jpg"));

        Intent album = pick(R.id.tv_km);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(personal.getCacheDir(), "picked.jpg");
        photo(picked);
        // Unlike the camera result, the album result passes the picked file as a file Uri in the
        // data intent.
        shadowOf(personal).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        saved(2);
        // The second upload must give a different stored path from the camera one.
        assertNotEquals(avatar, user("head_pic"));
    }

    @Test
    public void aCameraResultForAScreenMadeAgainIsTakenQuietly() {
        // Delivers request code 10015 with null data straight to onActivityResult, with no started
        // activity behind it. The screen must take it without throwing or finishing.
        personal.onActivityResult(10015, Activity.RESULT_OK, null);
        assertFalse(personal.isFinishing());
    }

    @Test
    public void switchingToKhmerRestartsHomeAndRequestsInKhmer() throws Exception {
        // In the language dialog, tv_km picks Khmer and tv_en picks English.
        personal.findViewById(R.id.tvLanguage).performClick();
        choose(R.id.tv_km);
        Intent restart = shadowOf(personal).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent must carry exactly these three flags and no others, so HomeActivity
        // starts in a cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertEquals("km-kh", BaseApplication.getLang());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        Shop.waitFor(() -> Shop.text(home).contains("អាវយឺតធម្មតា"));
        assertEquals("ទំព័រដើម\nប្រភេទ\nរទេះ\nខ្ញុំ\nDemo\nពិន្ទុ：500\nការបញ្ជាទិញរបស់ខ្ញុំ\nទាំងអស់\nការបញ្ជាទិញពីហាង\nទិញជាក្រុម\n"
                + "រៃអង្គាសថវិកា\nសារ\nចំណូលចិត្តរបស់ខ្ញុំ\nពិន្ទុ\nផ្នែកបម្រើអតិថិជន\n", words(home));
        // A fresh PersonalActivity built after the switch must show the Khmer language name, so
        // the choice outlasts the screen that made it.
        PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("ភាសាខ្មែរ", ((TextView) again.findViewById(R.id.languageName)).getText().toString());

        again.findViewById(R.id.tvLanguage).performClick();
        choose(R.id.tv_en);
        assertEquals("en-us", BaseApplication.getLang());
        HomeActivity english = Robolectric.buildActivity(HomeActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("Home\nCategory\nCart\nMe\nDemo\nPoints：500\nMy orders\nAll\nShop orders\nGroup buying\n"
                + "Crowdfunding\nMessages\nMy favourites\nPoints\nCustomer service\n", words(english));
    }

    /** The home screen's tab bar, then its My tab once the user's data has come. */
    private static String words(HomeActivity home) throws Exception {
        // Index 3 is the My tab. Its text is read only once it shows the loaded nickname, then
        // appended to the tab bar's labels.
        View my = Shop.tab(home, 3);
        Shop.waitFor(() -> Shop.text(my).contains("Demo"));
        return Shop.text(home.findViewById(android.R.id.tabs)) + Shop.text(my);
    }
}
