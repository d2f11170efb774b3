package com.calvira.oso.ui.classify;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.bean.ClassfiyBean;
import com.calvira.oso.ui.details.GoodsDetailsActivity;
import com.calvira.oso.ui.fragment.ClassifyListFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyListActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    /** A tab per sub-category, starting on the one tapped; its goods end with a short page; a row opens its goods. */
    @Test
    public void startsOnTheTappedTabAndOpensItsGoods() throws Exception {
        ClassifyListActivity activity = Robolectric.buildActivity(ClassifyListActivity.class, electronics()).setup().get();
        RecyclerView list = shown(activity.getFragments().get(1));
        assertTrue(Shop.text(activity), Shop.text(activity).contains("Phones\nHeadphones\n" // the shown page comes first
                + "Wireless headphones\n20 hours of music\n$45.00\nEarbuds\nSmall and light\n$12.00\nNo more data\n"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("goods_id"));
    }

    /** Recreated (e.g. turned): the pages list their own categories still. */
    @Test
    public void recreatedPagesListTheirOwnCategories() throws Exception {
        ActivityController<ClassifyListActivity> controller = Robolectric.buildActivity(ClassifyListActivity.class, electronics()).setup();
        shown(controller.get().getFragments().get(1));
        controller.recreate();
        Shop.waitFor(() -> Shop.text(controller.get()).contains("Earbuds\n"));
        assertFalse(Shop.text(controller.get()), Shop.text(controller.get()).contains("Basic T-shirt"));
    }

    /** A list's answer that comes after its page was let go (tabs switched meanwhile) is still taken in. */
    @Test
    public void anAnswerAfterItsPageWasLetGoIsTakenIn() throws Exception {
        ArrayList<ClassfiyBean.ChildrenBean> titles = new Gson().fromJson(
                "[{cat_id:25,name:Kitchen,goods_id:'0'},{cat_id:26,name:Bedding,goods_id:'0'},{cat_id:23,name:Phones,goods_id:'0'}]",
                new TypeToken<ArrayList<ClassfiyBean.ChildrenBean>>() { }.getType());
        ClassifyListActivity activity = Robolectric.buildActivity(ClassifyListActivity.class,
                new Intent().putParcelableArrayListExtra("mListTitle", titles)).setup().get();
        shown(activity.getFragments().get(0));
        Shop.click(activity.findViewById(R.id.tabsShop), "Phones"); // its page is made and asks for its list
        Shop.click(activity.findViewById(R.id.tabsShop), "Kitchen"); // the Phones page is let go before the answer
        ClassifyListFragment phones = (ClassifyListFragment) activity.getFragments().get(2);
        Shop.waitFor(() -> !phones.getClassifyFragmentListAdapter().getData().isEmpty());
        shown(activity.getFragments().get(0));
    }

    /** From an ad: ClassListActivity lists the category of its cid. */
    @Test
    public void classListShowsTheCategoryOfItsCid() throws Exception {
        ClassListActivity activity = Robolectric.buildActivity(ClassListActivity.class,
                new Intent().putExtra("cid", "21")).setup().get();
        shown(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(Shop.text(activity), Shop.text(activity).contains("Basic T-shirt\n"));
    }

    /** The tabbed list of Electronics' sub-categories, on Headphones. */
    private static Intent electronics() {
        ArrayList<ClassfiyBean.ChildrenBean> titles = new Gson().fromJson(
                "[{cat_id:23,name:Phones,goods_id:'0'},{cat_id:24,name:Headphones,goods_id:'0'}]",
                new TypeToken<ArrayList<ClassfiyBean.ChildrenBean>>() { }.getType());
        return new Intent().putParcelableArrayListExtra("mListTitle", titles).putExtra("count", 1);
    }

    /** Waits until the list fragment's rows are shown; returns its list. */
    static RecyclerView shown(Fragment fragment) throws Exception {
        Shop.waitFor(() -> fragment.getView() != null
                && !((ClassifyListFragment) fragment).getClassifyFragmentListAdapter().getData().isEmpty());
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
        Shop.waitFor(() -> list.getChildCount() > 1);
        return list;
    }
}
