/*
 * Drives the login screen under Robolectric: password login reached from the My tab (Shop.tab
 * index 3), a rejected password, a request result with no data, Facebook login for a linked and an
 * unlinked id, and the terms and privacy links. Each test opens a LoginActivity with open, fills
 * fields through type, clicks, then polls with Shop.waitFor until the screen finishes or shows a
 * message. It then checks the shared TokenManager singleton, and the server through Shop.call.
 * setUp calls Shop.reset before each test, and tearDown clears the Facebook user property that one
 * test sets.
 */
package com.calvira.oso.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.home.HomeActivity;
import com.hyphenate.chat.ChatClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    @After
    public void tearDown() {
        // The Facebook test sets this system property to choose the Facebook user id that login
        // sees; clearing it keeps that choice from leaking into later tests in the same JVM.
        System.clearProperty("oso.facebook.user");
    }

    private static LoginActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their listeners are attached before a test types or clicks.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Sets both fields together; the button's clickable state is checked after each call, so it
     * reflects exactly that pair of values.
     */
    private static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.tvUser)).setText(user);
        ((EditText) login.findViewById(R.id.tvPassword)).setText(password);
    }

    @Test
    public void logsInFromTheMyTabAndShowsTheUserThere() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View my = Shop.tab(home, 3);
        my.findViewById(R.id.tvLogin).performClick();
        LoginActivity login = open(shadowOf(home).getNextStartedActivity());
        View button = login.findViewById(R.id.tvBtn);
        // The button starts unclickable and stays so while the password is empty; with both fields
        // filled it becomes clickable.
        assertFalse(button.isClickable());
        type(login, "demo", "");
        assertFalse(button.isClickable());
        type(login, "demo", "123456");
        assertTrue(button.isClickable());
        button.performClick();
        // A successful login finishes the screen, so waiting for isFinishing waits out the server
        // reply and the token save.
        Shop.waitFor(login::isFinishing);
        assertEquals("Demo", TokenManager.getInstance().getAuthModel().getNickname());
        assertTrue(ChatClient.getInstance().isLoggedInBefore());
        // The My tab view was fetched before login, so these checks show the open tab refreshed in
        // place: its login prompt is hidden and the name shows the server's nickname.
        assertEquals(View.GONE, my.findViewById(R.id.llLogin).getVisibility());
        assertEquals("Demo", ((TextView) my.findViewById(R.id.tvName)).getText().toString());
        passwordsStayOutOfTheLoggedUrls();
    }

    /** The HTTP client logs each request's URL: a password goes in the request's body. */
    private static void passwordsStayOutOfTheLoggedUrls() {
        // Fails on an empty log, so the loop below cannot pass merely because nothing was logged
        // under this tag.
        assertFalse(ShadowLog.getLogsForTag("RxEasyHttp").isEmpty());
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("RxEasyHttp")) {
            // The logged line itself is the failure message, so a leaking URL is printed when the
            // assertion trips.
            assertFalse(line.msg, line.msg.contains("password="));
        }
    }

    @Test
    public void aResultWithoutDataIsTakenQuietly() {
        LoginActivity login = open(new Intent());
        // A cancelled result with a null Intent under this request code must not throw, and must
        // leave the screen open.
        login.onActivityResult(64206, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsNoToken() throws Exception {
        LoginActivity login = open(new Intent());
        type(login, "demo", "654321");
        login.findViewById(R.id.tvBtn).performClick();
        // The error text comes from the server's reply; the screen stays open and no token is
        // kept.
        Shop.waitFor(() -> Shop.text(login).contains("Wrong user name or password"));
        assertFalse(login.isFinishing());
        assertFalse(TokenManager.getInstance().isLogin());
    }

    @Test
    public void facebookLogsInABoundUserAndBindsAnUnboundOne() throws Exception {
        // fb1002 is already linked to an account, so login completes at once with that account's
        // nickname.
        System.setProperty("oso.facebook.user", "fb1002");
        LoginActivity login = open(new Intent());
        login.findViewById(R.id.imageF).performClick();
        Shop.waitFor(login::isFinishing);
        assertEquals("Sok", TokenManager.getInstance().getAuthModel().getNickname());

        // fb7 has no linked account, so the screen instead starts BindEmailActivity and passes the
        // id as fb_user_id.
        System.setProperty("oso.facebook.user", "fb7");
        LoginActivity second = open(new Intent());
        second.findViewById(R.id.imageF).performClick();
        // peek leaves the Intent queued, so the getNextStartedActivity call after the wait still
        // returns it.
        Shop.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        Intent bind = shadowOf(second).getNextStartedActivity();
        assertEquals(BindEmailActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("fb7", bind.getStringExtra("fb_user_id"));
        BindEmailActivity email = Robolectric.buildActivity(BindEmailActivity.class, bind).setup().get();
        ((EditText) email.findViewById(R.id.tvEmail)).setText("new@example.com");
        ((EditText) email.findViewById(R.id.tvPassword)).setText("abcdef");
        email.findViewById(R.id.tvBtn).performClick();
        Shop.waitFor(email::isFinishing);
        // Binding logs in with the new email; the final server call confirms that fb7 now maps to
        // that email.
        assertEquals("new@example.com", TokenManager.getInstance().getAuthModel().getEmail());
        passwordsStayOutOfTheLoggedUrls();
        assertEquals("new@example.com", Shop.call("Oauth/facebook", "fb_user_id", "fb7").get("email").getAsString());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirScreens() throws Exception {
        LoginActivity login = open(new Intent());
        login.findViewById(R.id.tvTerms).performClick();
        // Neither link finishes the login screen, so the next started Intent is read right after
        // each click.
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        login.findViewById(R.id.tvPolicy).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        assertTrue(Shop.text(screen).contains(screen.getString(R.string.privacy_policy)));
    }
}
