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

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyListActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    /** A3: a tab per sub-category, starting on the one tapped; its goods end with a short page; a row opens its goods. */
    @Test
    public void startsOnTheTappedTabAndOpensItsGoods() throws Exception {
        ArrayList<ClassfiyBean.ChildrenBean> titles = new Gson().fromJson(
                "[{cat_id:23,name:Phones,goods_id:'0'},{cat_id:24,name:Headphones,goods_id:'0'}]",
                new TypeToken<ArrayList<ClassfiyBean.ChildrenBean>>() { }.getType());
        Intent intent = new Intent().putParcelableArrayListExtra("mListTitle", titles).putExtra("count", 1);
        ClassifyListActivity activity = Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
        RecyclerView list = shown(activity.getFragments().get(1));
        assertTrue(Shop.text(activity), Shop.text(activity).contains("Phones\nHeadphones\n" // the shown page comes first
                + "Wireless headphones\n20 hours of music\n$45.00\nEarbuds\nSmall and light\n$12.00\nNo more data\n"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("goods_id"));
    }

    /** A3 from an ad: ClassListActivity lists the category of its cid. */
    @Test
    public void classListShowsTheCategoryOfItsCid() throws Exception {
        ClassListActivity activity = Robolectric.buildActivity(ClassListActivity.class,
                new Intent().putExtra("cid", "21")).setup().get();
        shown(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(Shop.text(activity), Shop.text(activity).contains("Basic T-shirt\n"));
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
