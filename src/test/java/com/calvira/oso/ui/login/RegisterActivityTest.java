/*
 * Tests the registration screen, reached from the login screen's link, for sending an SMS code and
 * for the order in which submit checks its fields. setUp resets the shared state, clicks the link
 * and builds RegisterActivity from the Intent that login started, so the register field holds a
 * ready screen. The helpers type into a field by id, press the send-code view and return its
 * label, or press submit and expect a given string resource in the screen text.
 */
package com.calvira.oso.ui.login;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
public class RegisterActivityTest {

    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_default_sub).performClick();
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private String sendCode() {
        TextView send = register.findViewById(R.id.senCode);
        send.performClick();
        // The label is read straight after the click, before any server reply, so it shows only
        // the change made at once.
        return send.getText().toString();
    }

    private void submitShows(int message) {
        register.findViewById(R.id.tvBtn).performClick();
        assertTrue(Shop.text(register).contains(register.getString(message)));
    }

    @Test
    public void sendsACodeAndRegistersThenOpensTheLoginScreen() throws Exception {
        // The padded ten-digit number is rejected with the phone-number message; the eleven-digit
        // one below is accepted and a code is sent.
        type(R.id.etPhone, " 0111222333 ");
        sendCode();
        assertTrue(Shop.text(register).contains(register.getString(R.string.Please_enter_a_valid_phone_number)));
        type(R.id.etPhone, "01112223334");
        sendCode();
        Shop.waitFor(() -> Shop.text(register).contains(register.getString(R.string.verification_code_sent)));
        TextView send = register.findViewById(R.id.senCode);
        // After a send, the view shows a countdown that starts with the Resend text and stays
        // unclickable while it runs.
        assertTrue(send.getText().toString().startsWith(register.getString(R.string.Resend)));
        assertFalse(send.isClickable());
        // Asks the server directly for the code it stored for this number under scene 1; only its
        // length of six is checked.
        assertEquals(6, Shop.call("Admin/smsCode", "mobile", "01112223334", "scene", "1").get("code").getAsString().length());

        type(R.id.etName, "dara");
        type(R.id.etPassword, "abcdef");
        type(R.id.etIsPassword, "abcdef");
        ((CheckBox) register.findViewById(R.id.cb_select)).setChecked(true);
        register.findViewById(R.id.tvBtn).performClick();
        Shop.waitFor(register::isFinishing);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // No value is asserted; the test relies on this server login with the new name and
        // password to confirm the account was created.
        Shop.call("Oauth/login", "username", "dara", "password", "abcdef");
    }

    @Test
    public void checksLengthMatchAndTermsInOrderAndAFailedSendEndsTheCountdown() throws Exception {
        type(R.id.etName, "dara");
        type(R.id.etPhone, "01234567890");
        type(R.id.etPassword, "abcdef");
        type(R.id.etIsPassword, "abcde");
        // Each submit shows only the first check that fails: a five-character confirmation gives
        // the length message, a six-character mismatch the mismatch message, and matching
        // passwords with the terms box unchecked the terms message.
        submitShows(R.string.password_must_than_6);
        type(R.id.etIsPassword, "abcdeg");
        submitShows(R.string.The_two_passwords_not_same);
        type(R.id.etIsPassword, "abcdef");
        submitShows(R.string.Please_agree_with_our_terms_of_service);

        // The send for 01234567890 fails, and the countdown ends early: the label returns to the
        // Reacquire text and the view can be clicked again.
        TextView send = register.findViewById(R.id.senCode);
        sendCode();
        Shop.waitFor(() -> send.getText().toString().equals(register.getString(R.string.Reacquire)));
        assertTrue(send.isClickable());
    }
}
