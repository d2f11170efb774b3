/*
 * Opens the crowdfunding details screen for one project and checks what it shows: title, price,
 * target, amount raised, progress as text and as a bar, and a running countdown. It then checks
 * that the quantity field is capped and that the support button opens the spec-choice dialog.
 * blanket() is public so other tests can start from a loaded screen.
 */
package com.calvira.oso.ui.details;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.view.SelectSpecificationsPop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrowdGoodsDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    /** The crowd goods details screen of the blanket project (goods 12, gid 2), loaded. */
    public static CrowdGoodsDetailsActivity blanket() throws Exception {
        Intent intent = new Intent().putExtra("goods_id", "12").putExtra("gid", "2");
        CrowdGoodsDetailsActivity activity = Robolectric.buildActivity(CrowdGoodsDetailsActivity.class, intent).setup().get();
        // Both conditions are awaited, so callers get a screen whose bean and progress text are
        // already in place.
        Shop.waitFor(() -> activity.getGoodsDetailsBean() != null && text(activity, R.id.tvProgress).length() > 0);
        return activity;
    }

    private static String text(CrowdGoodsDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProjectAndSupportOpensTheSpecChoice() throws Exception {
        CrowdGoodsDetailsActivity activity = blanket();
        assertEquals("Blanket", text(activity, R.id.tv_title));
        assertEquals("$30.00", text(activity, R.id.tvPrice));
        assertEquals("500.00", text(activity, R.id.tvTarget));
        assertEquals("480.00", text(activity, R.id.tvRaiseAmount));
        // 480 raised of a 500 target is 96%, shown with two decimals and set on the bar as the
        // integer 96.
        assertEquals("96.00%", text(activity, R.id.tvProgress));
        assertEquals(96, ((ProgressBar) activity.findViewById(R.id.mProgress)).getProgress());
        Shop.waitFor(() -> text(activity, R.id.tvTime).length() > 0);
        // The countdown shows about ten days. The two forms allow for a tick on either side of the
        // full-day mark, and the seconds are left free.
        assertTrue(text(activity, R.id.tvTime), text(activity, R.id.tvTime).matches("(9days 23:59|10days 00:00):\\d\\d"));

        ((EditText) activity.findViewById(R.id.tv_count)).setText("99999999999"); // more than the stock, and than an int holds
        // The field is held at 100 instead of keeping the eleven digits typed.
        assertEquals("100", text(activity, R.id.tv_count));

        activity.findViewById(R.id.tvBtn).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop instanceof SelectSpecificationsPop && pop.isShowing());
    }
}
