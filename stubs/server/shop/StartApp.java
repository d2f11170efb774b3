/*
 * The start: the shop server replacement on loopback, then the app in Robolectric from the
 * manifest's launcher activity. Saves a screenshot of the first screen (native graphics) to the
 * file of the property oso.shot (default target/start.png) and prints the screen's visible text.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        tabBar(activity);
        // Three seconds for the first answers and pictures to arrive.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        String file = System.getProperty("oso.shot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print("Screenshot: " + file + "\nVisible text:\n" + text(screen));
    }

    /**
     * Robolectric's TabHost shadow adds each tab's indicator to the TabHost itself, where they lie on
     * each other mid-screen; this moves them into the TabWidget, as TabHost.addTab does on a device.
     */
    public static void tabBar(Activity activity) {
        View top = activity.findViewById(android.R.id.tabs);
        if (top == null) {
            return;
        }
        TabWidget tabs = (TabWidget) top;
        while (!(top.getParent() instanceof TabHost)) {
            top = (View) top.getParent();
        }
        TabHost host = (TabHost) top.getParent();
        // Child 0 is the host's own layout; the indicators follow it in tab order.
        while (host.getChildCount() > 1) {
            View indicator = host.getChildAt(1);
            host.removeViewAt(1);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.addView(indicator);
        }
        tabs.setCurrentTab(host.getCurrentTab());
    }

    /** The text of every TextView shown under the view, one per line. */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
