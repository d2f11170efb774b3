/*
 * A Robolectric test of evaluating a bought item, entered through the Review button on the order
 * details screen. Stars, trimmed text and album photos are sent. The stored review, the uploaded
 * image and the order status are then read back through Shop.call. A second EvaluateOrderActivity
 * built from the same intent must be refused by the server and stay open.
 */
package com.calvira.oso.ui.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluating a bought item. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.login("demo", "123456");
    }

    @Test
    public void sendsTheStarsTextAndAPhotoOfTheItemAndCompletesTheOrder() throws Exception {
        String id = Shop.order("9", 5);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("order_id", id)).setup().get();
        Shop.waitFor(() -> Shop.text(details).contains("Review"));
        // Review is tapped by its text inside list_view. The started intent is kept for the second
        // attempt at the end.
        Shop.click(details.findViewById(R.id.list_view), "Review");
        Intent intent = shadowOf(details).getNextStartedActivity();
        EvaluateOrderActivity evaluate = Robolectric.buildActivity(EvaluateOrderActivity.class, intent).setup().get();
        assertEquals("Rice cooker", ((TextView) evaluate.findViewById(R.id.tv_title)).getText().toString());

        ((RatingBar) evaluate.findViewById(R.id.drb_rb_stars)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.etContent)).setText(" Cooks well ");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rice.png");
        // A 40x30 PNG is written with ImageIO, since the album result only needs a file to point
        // at.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        RecyclerView photos = evaluate.findViewById(R.id.mRecyclerView);
        for (int i = 2; i <= 6; i++) {
            // count is copied because the lambda can only capture an effectively final local.
            int count = i;
            photos.getChildAt(0).performClick();
            Shop.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from album");
            // Each pass answers the album request with the picture's file Uri. The adapter count
            // goes from 2 to 6, one more than the number of photos, because it also holds the add
            // cell.
            shadowOf(evaluate).receiveResult(shadowOf(evaluate).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
            Shop.waitFor(() -> photos.getAdapter().getItemCount() == count);
        }
        // Closing one of five photos leaves four and the one add cell.
        Shop.waitFor(() -> photos.getChildCount() == 6);
        // Closing the first photo leaves 5 items: four photos and the add cell.
        photos.getChildAt(0).findViewById(R.id.image_close).performClick();
        assertEquals(5, photos.getAdapter().getItemCount());

        evaluate.findViewById(R.id.tvBtn).performClick();
        Shop.waitFor(evaluate::isFinishing);
        JsonObject review = Shop.call("Comment/getList", "goods_id", "9").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(4, review.get("goods_rank").getAsInt());
        assertEquals("Cooks well", review.get("content").getAsString());
        // The stored picture is a .jpg under /img/ on the local server, although a PNG was picked.
        assertTrue(review.toString(), review.getAsJsonArray("img").get(0).getAsString().matches("http://127.0.0.1:\\d+/img/up\\d+\\.jpg"));
        // Status 9 is what the order reads once its item is evaluated.
        assertEquals(9, Shop.call("Order/getOrderDetail", "order_id", id).get("status").getAsInt());

        // A second evaluation of the item is refused: the error shows and the screen stays.
        EvaluateOrderActivity again = Robolectric.buildActivity(EvaluateOrderActivity.class, intent).setup().get();
        again.findViewById(R.id.tvBtn).performClick();
        Shop.waitFor(() -> Shop.text(again).contains("This goods is evaluated already"));
        // The refusal message shows, and the screen does not finish.
        assertFalse(again.isFinishing());
    }
}
