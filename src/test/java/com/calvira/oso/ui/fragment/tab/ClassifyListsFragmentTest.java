/*
 * Checks the category tab of the home screen under Robolectric. It waits for the title column and
 * the first title's grid, then taps a title to swap the grid and its header image. It then taps
 * grid tiles and reads the intent each one starts. Two helpers read the grid's adapter data and
 * its header image, and every check after a tap goes through Shop.waitFor, since the new rows and
 * image are polled for rather than expected at once.
 */
package com.calvira.oso.ui.fragment.tab;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.bean.ClassfiyBean;
import com.calvira.oso.ui.classify.ClassifyListActivity;
import com.calvira.oso.ui.details.GoodsDetailsActivity;
import com.calvira.oso.ui.home.HomeActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyListsFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from Shop's initial state.
        Shop.reset();
    }

    /** The titles, the first one's grid and top image; a title tap reloads both; a grid tap opens the tabs or the goods. */
    @Test
    public void titleTapReloadsTheGridAndAGridTapOpensTheTabbedList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab index 1 is the category page; the grid and the title column are both looked up
        // inside it.
        View page = Shop.tab(home, 1);
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        // Both conditions are needed: the names fix the grid content, and the non-null drawable
        // shows the header row is bound.
        Shop.waitFor(() -> names(grid).equals("T-shirts;Shoes;") && top(page) != null);
        assertTrue(Shop.text(home), Shop.text(home).contains("Clothing\nElectronics\nHome\n"));

        // Kept so the wait below can spot a new header image by reference.
        Drawable clothing = top(page);
        ((RecyclerView) page.findViewById(R.id.rv_sort)).getChildAt(1).performClick();
        Shop.waitFor(() -> names(grid).equals("Phones;Headphones;") && top(page) != clothing);

        grid.findViewHolderForAdapterPosition(2).itemView.performClick(); // row 0 is the top image
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassifyListActivity.class.getName(), next.getComponent().getClassName());
        // The count extra is the tapped tile's data index: adapter position 2, minus the header
        // row, gives index 1, Headphones.
        assertEquals(1, next.getIntExtra("count", -1));
        ArrayList<ClassfiyBean.ChildrenBean> tabs = next.getParcelableArrayListExtra("mListTitle");
        // Index 1 of the tab list lines up with the tapped tile's index and carries cat id 24.
        assertEquals(24, tabs.get(1).getCat_id());

        ((RecyclerView) page.findViewById(R.id.rv_sort)).getChildAt(2).performClick();
        // The third title holds two subcategories and one tile that stands for a single goods,
        // Rice cooker.
        Shop.waitFor(() -> names(grid).equals("Kitchen;Bedding;Rice cooker;"));
        // Position 3 is the header plus data index 2. Scrolling makes the RecyclerView bind it,
        // since findViewHolderForAdapterPosition returns null for rows not laid out.
        grid.scrollToPosition(3);
        Shop.waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick(); // a tile that stands for one goods
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // A goods tile starts the details screen with its goods id, here "9", instead of the
        // tabbed list.
        assertEquals("9", next.getStringExtra("goods_id"));
    }

    /** The grid's top image once the list shows it (it is the list's header row). */
    private static Drawable top(View page) {
        ImageView top = page.findViewById(R.id.img_onl_big);
        // Null until the header row is attached, which lets callers poll on it.
        return top == null ? null : top.getDrawable();
    }

    private static String names(RecyclerView grid) {
        StringBuilder b = new StringBuilder();
        // getData holds untyped elements, so each is cast to ChildrenBean to read its name.
        for (Object c : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            // A ';' follows every name, so an equals check fixes both order and count, e.g.
            // "T-shirts;Shoes;".
            b.append(((ClassfiyBean.ChildrenBean) c).getName()).append(';');
        }
        return b.toString();
    }
}
