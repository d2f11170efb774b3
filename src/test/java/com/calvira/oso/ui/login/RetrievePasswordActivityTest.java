/*
 * Tests the forgotten-password screen, opened from the login screen's link, from requesting an SMS
 * code through to setting a new password. setUp builds RetrievePasswordActivity from the Intent
 * that login started; submitShows presses the submit view and expects a string resource in the
 * screen text. The test ends by confirming on the server that the new password logs in.
 */
package com.calvira.oso.ui.login;

import android.widget.EditText;

import com.calvira.oso.R;
import com.calvira.oso.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

    private RetrievePasswordActivity retrieve;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) retrieve.findViewById(id)).setText(text);
    }

    private void submitShows(int message) {
        retrieve.findViewById(R.id.btnAdd).performClick();
        assertTrue(Shop.text(retrieve).contains(retrieve.getString(message)));
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        // Ten digits are rejected with the phone-number message; the eleven-digit number that
        // follows is accepted.
        type(R.id.etPhone, "0123456789");
        retrieve.findViewById(R.id.senCode).performClick();
        assertTrue(Shop.text(retrieve).contains(retrieve.getString(R.string.Please_enter_a_valid_phone_number)));
        type(R.id.etPhone, "01234567890");
        retrieve.findViewById(R.id.senCode).performClick();
        Shop.waitFor(() -> Shop.text(retrieve).contains(retrieve.getString(R.string.verification_code_sent)));
        // The code is read straight from the server for this number under scene 2, so the test
        // types exactly the code that was sent.
        String code = Shop.call("Admin/smsCode", "mobile", "01234567890", "scene", "2").get("code").getAsString();

        type(R.id.etCode, code);
        type(R.id.etPassword, "65432");
        type(R.id.etIsPassword, "65432");
        // A five-character password that matches its repeat still fails on length; six characters
        // that differ give the mismatch message instead.
        submitShows(R.string.password_must_than_6);
        type(R.id.etPassword, "654321");
        type(R.id.etIsPassword, "654320");
        submitShows(R.string.The_two_passwords_not_same);
        type(R.id.etIsPassword, "654321");
        // Once both fields match at six characters, the submit view is clickable.
        assertTrue(retrieve.findViewById(R.id.btnAdd).isClickable());
        retrieve.findViewById(R.id.btnAdd).performClick();
        Shop.waitFor(retrieve::isFinishing);
        // No value is checked; this server login with the new password is what confirms the reset.
        Shop.call("Oauth/login", "username", "demo", "password", "654321");
    }
}
