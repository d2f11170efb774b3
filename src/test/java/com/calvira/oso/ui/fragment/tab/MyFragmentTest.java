/*
 * Checks the account tab, index 3, both logged out and logged in. A test that needs a user logs in
 * through Shop first and only then builds the home screen with open(). started() clicks an entry,
 * waits until an activity start is queued, consumes it and returns the target class name. ENTRIES
 * and TARGETS pair the gated entries with the screens they open once logged in. The last test
 * posts MessageEvent codes on the default EventBus and checks that the header refetches, clears
 * and refills.
 */
package com.calvira.oso.ui.fragment.tab;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.config.MessageEvent;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.home.HomeActivity;
import com.calvira.oso.ui.login.LoginActivity;
import com.calvira.oso.ui.login.RegisterActivity;
import com.calvira.oso.ui.my.IntegralActivity;
import com.calvira.oso.ui.my.MessageActivity;
import com.calvira.oso.ui.my.MyCollectionActivity;
import com.calvira.oso.ui.my.PersonalActivity;
import com.calvira.oso.ui.order.CrowdOrderActivity;
import com.calvira.oso.ui.order.GroupOrderActivity;
import com.calvira.oso.ui.order.OrderActivity;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Ten gated entries; when logged out, every one of them opens the login screen.
     */
    private static final int[] ENTRIES = {R.id.image_set, R.id.image_top, R.id.ll_personal_data, R.id.btnAllOrder,
            R.id.llShopping, R.id.llGroup_buying, R.id.llCrowd_funding, R.id.llCollection, R.id.llIntegral, R.id.llService};
    /**
     * Nine targets that match the first nine entries by index. llService, the tenth entry, has
     * none and is checked by the service test.
     */
    private static final Class<?>[] TARGETS = {PersonalActivity.class, PersonalActivity.class, PersonalActivity.class,
            OrderActivity.class, OrderActivity.class, GroupOrderActivity.class, CrowdOrderActivity.class,
            MyCollectionActivity.class, IntegralActivity.class};

    private HomeActivity home;
    /**
     * Root view of tab 3, set by open().
     */
    private View my;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    /**
     * Kept out of setUp so a test can log in before the screen is built.
     */
    private void open() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        my = Shop.tab(home, 3);
    }

    private String started(int id) throws Exception {
        my.findViewById(id).performClick();
        // peek leaves the intent queued and the get below removes it, so the next call starts from
        // an empty queue.
        Shop.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private String text(int id) {
        // Reads the view's shown text as a String.
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutShowsTheLoginRowAndSendsEveryGatedEntryToLogin() throws Exception {
        open();
        assertEquals(View.VISIBLE, my.findViewById(R.id.llLogin).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tvName).getVisibility());
        for (int id : ENTRIES) {
            assertEquals(LoginActivity.class.getName(), started(id));
        }
        // The messages row opens its screen even when logged out.
        assertEquals(MessageActivity.class.getName(), started(R.id.llMessage));
        assertEquals(LoginActivity.class.getName(), started(R.id.tvLogin));
        assertEquals(RegisterActivity.class.getName(), started(R.id.tvRegister));
    }

    @Test
    public void loggedInShowsNicknamePointsAndAvatarAndOpensEveryEntry() throws Exception {
        Shop.login("demo", "123456");
        open();
        // The nickname arrives after the page shows, so it is polled for.
        Shop.waitFor(() -> text(R.id.tvName).equals("Demo"));
        assertEquals(View.GONE, my.findViewById(R.id.llLogin).getVisibility());
        // The points label is built from the user's 500 points.
        assertEquals("Points：500", text(R.id.tvIntegral));
        ImageView avatar = my.findViewById(R.id.image_top);
        // Waits until the avatar shows a picture not created from the mipmap photo resource.
        Shop.waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.photo);
        // Stops before llService, which has no entry in TARGETS.
        for (int i = 0; i < ENTRIES.length - 1; i++) {
            assertEquals(TARGETS[i].getName(), started(ENTRIES[i]));
        }
    }

    @Test
    public void serviceOpensThePlainChatWithTheLoginScreensChatAccount() throws Exception {
        Shop.login("demo", "123456");
        // The chat account is set up before the tab opens.
        Shop.chatAccount();
        open();
        my.findViewById(R.id.llService).performClick();
        Shop.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Robolectric only records the start, so the chat screen is built from that intent in
        // order to read what it shows.
        Activity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The chat shows the account name, then the user's nickname and email.
        assertEquals("customer\nDemo <demo@example.com>\n", Shop.text(chat));
    }

    @Test
    public void eventsRefetchClearAndFillTheHeader() throws Exception {
        Shop.login("demo", "123456");
        open();
        Shop.waitFor(() -> text(R.id.tvName).equals("Demo"));
        // Changes the nickname behind the tab's back; only event 30001 makes the tab fetch it
        // again.
        Shop.call("User/updateUserInfo", "nickname", "Dara");
        EventBus.getDefault().post(new MessageEvent<String>(30001));
        Shop.waitFor(() -> text(R.id.tvName).equals("Dara"));

        TokenManager.getInstance().clearAuth();
        // The checks below use no wait, so the header must change while post runs.
        EventBus.getDefault().post(new MessageEvent<String>(30002));
        assertEquals(View.VISIBLE, my.findViewById(R.id.llLogin).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tvName).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tvIntegral).getVisibility());

        Shop.login("sok", "123456");
        // Event 30003 refills the header for the new login, again without a wait.
        EventBus.getDefault().post(new MessageEvent<String>(30003));
        assertEquals(View.GONE, my.findViewById(R.id.llLogin).getVisibility());
        assertEquals("Sok", text(R.id.tvName));
    }
}
