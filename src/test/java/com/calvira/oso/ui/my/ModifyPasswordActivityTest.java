/*
 * Tests changing the password from the personal screen. The button is enabled only once all three
 * fields are filled, a mismatch or a wrong old password keeps the old one, and a successful change
 * lets the new password log in. setUp logs in, clicks the password row and builds
 * ModifyPasswordActivity from the Intent that was started; type fills the old, new and repeated
 * password.
 */
package com.calvira.oso.ui.my;

import android.content.Intent;
import android.widget.EditText;

import com.calvira.oso.R;
import com.calvira.oso.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    private ModifyPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.llPassword).performClick();
        Intent intent = shadowOf(personal).getNextStartedActivity();
        screen = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
    }

    private void type(String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.etPaw)).setText(old);
        ((EditText) screen.findViewById(R.id.etNewPwd)).setText(password);
        ((EditText) screen.findViewById(R.id.etTowNewPwd)).setText(again);
    }

    @Test
    public void changesThePasswordAndTheNewOneLogsIn() throws Exception {
        // An empty repeat keeps the button unclickable; a repeat with a trailing space enables it
        // and is still accepted as a match, since the change succeeds.
        type("123456", "abc123", "");
        assertFalse(screen.findViewById(R.id.btnAdd).isClickable());
        type("123456", "abc123", "abc123 ");
        assertTrue(screen.findViewById(R.id.btnAdd).isClickable());
        screen.findViewById(R.id.btnAdd).performClick();
        Shop.waitFor(screen::isFinishing);
        // The server login with the new password returns the account's nickname, which confirms
        // the change.
        assertEquals("Demo", Shop.call("Oauth/login", "username", "demo", "password", "abc123").get("nickname").getAsString());
    }

    @Test
    public void mismatchAndWrongOldPasswordKeepTheOldOne() throws Exception {
        type("123456", "abc123", "abc124");
        screen.findViewById(R.id.btnAdd).performClick();
        // The mismatch is caught on the screen itself; the wrong old password is sent and refused
        // with the server's message.
        Shop.waitFor(() -> Shop.text(screen).contains("两次输入的密码不一致"));
        type("654321", "abc123", "abc123");
        screen.findViewById(R.id.btnAdd).performClick();
        Shop.waitFor(() -> Shop.text(screen).contains("The old password is wrong"));
        assertFalse(screen.isFinishing());
        // The old password still logs in on the server, so neither attempt changed it.
        Shop.call("Oauth/login", "username", "demo", "password", "123456");
    }
}
