/*
 * Tests logout reached from the settings icon on the My tab. Cancelling the confirm dialog keeps
 * the token, while confirming clears it, removes the saved search history and returns the open My
 * tab to its logged-out look.
 */
package com.calvira.oso.ui.my;

import android.content.Context;
import android.view.View;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out, from the My tab through PersonalActivity (PersonalActivityTest has the others). */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityLogoutTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    @Test
    public void confirmedLogoutClearsTokenAndCacheAndResetsTheMyTab() throws Exception {
        Shop.login("demo", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // commit writes at once, so the later contains check finds the key gone only if logout
        // removed it.
        home.getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().putString("history", "shirt").commit();
        View my = Shop.tab(home, 3);
        // The tab loads the user after it opens, so the test waits until its login prompt is
        // hidden before going on.
        Shop.waitFor(() -> my.findViewById(R.id.llLogin).getVisibility() == View.GONE);
        my.findViewById(R.id.image_set).performClick();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        personal.findViewById(R.id.tvBtn).performClick();
        // Cancel only closes the dialog; the user stays logged in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(TokenManager.getInstance().isLogin());
        personal.findViewById(R.id.tvBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        Shop.waitFor(personal::isFinishing);
        assertFalse(TokenManager.getInstance().isLogin());
        assertFalse(home.getSharedPreferences("search_history", Context.MODE_PRIVATE).contains("history"));
        // The same tab view is checked, so logout must refresh the tab that is already open.
        assertEquals(View.VISIBLE, my.findViewById(R.id.llLogin).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tvName).getVisibility());
    }
}
