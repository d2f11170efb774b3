/*
 * Checks the search screen. Typing a term and pressing the keyboard's search key loads a first
 * page of ten; the three sort columns reload it from the top; scrolling to the end loads the next
 * page; and a row opens its goods. History is kept in the "search_history" preferences under the
 * key "history", as terms each followed by a comma. setUp clears it, and a test can preload it
 * before the activity reads it.
 */
package com.calvira.oso.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calvira.oso.R;
import com.calvira.oso.Shop;
import com.calvira.oso.bean.GoodsListBean;
import com.calvira.oso.ui.details.GoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The preferences file the activity reads and writes its search history in.
     */
    private SharedPreferences history;

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        history = RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        // commit writes at once, so the file is empty before any activity is built.
        history.edit().clear().commit();
    }

    /** A typed search pages in tens, the three sorts reorder it, a row opens its goods. */
    @Test
    public void searchPagesSortsAndOpensTheGoods() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "e"); // 11 goods
        // The search has eleven hits, but only ten are on the first page.
        assertEquals(10, activity.getClassifyFragmentListAdapter().getData().size());
        // Sorted while the list is at its top, so no page 2 is on its way meanwhile.
        assertEquals("Smartphone X", sort(activity, R.id.tvPrice)); // dearest first
        // A second tap on price reverses the order: cheapest first.
        assertEquals("Phone case", sort(activity, R.id.tvPrice));
        assertEquals("Sandals", sort(activity, R.id.tvSalas)); // most sold first
        // A second sales tap gives least sold first.
        assertEquals("Pillow", sort(activity, R.id.tvSalas));
        // The default column restores the original order.
        assertEquals("Polo shirt", sort(activity, R.id.tvMr));

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Scrolling to the last row asks for page 2, which holds the eleventh goods.
        list.scrollToPosition(10);
        Shop.waitFor(() -> activity.getClassifyFragmentListAdapter().getData().size() == 11);
        // Scrolls back to the top so row 0 is bound again.
        list.scrollToPosition(0);
        Shop.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 in the default order is Polo shirt, goods 2.
        assertEquals("2", next.getStringExtra("goods_id"));
    }

    /** Error path: a page that failed to load is asked again by the footer's retry, not skipped. */
    @Test
    public void theRetryAsksTheFailedPageAgain() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "e"); // 11 goods
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Makes the next page request fail, then presses the footer's retry.
        Shop.failNextPageThenRetry(list);
        // Eleven goods mean the retry fetched page 2 again; asking for a later page would leave
        // the list at ten.
        Shop.waitFor(() -> activity.getClassifyFragmentListAdapter().getData().size() == 11);
    }

    /** History keeps 20 terms, newest first, each once; blank searches and history taps add none. */
    @Test
    public void historyKeepsTwentyDistinctTerms() throws Exception {
        StringBuilder old = new StringBuilder();
        // Builds "k1,k2,…,k20,": twenty terms with a comma after each, oldest last.
        for (int i = 1; i <= 20; i++) old.append("k").append(i).append(',');
        history.edit().putString("history", old.toString()).commit();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // All twenty saved terms are shown.
        assertEquals(20, activity.getSearchAdapter().getData().size());

        // The spaces are trimmed before the term is saved.
        search(activity, " shoes ");
        // indexOf finds "k20,", so the substring runs from "k1," through "k19,". The new term goes
        // first and k20 drops out, keeping twenty.
        String kept = "shoes," + old.substring(0, old.indexOf("k20,"));
        assertEquals(kept, history.getString("history", null));
        assertEquals("shoes", activity.getSearchAdapter().getData().get(0));
        assertEquals(20, activity.getSearchAdapter().getData().size());
        // k3 is already saved, so the history stays as it was, neither moved nor duplicated.
        search(activity, "k3");
        assertEquals(kept, history.getString("history", null));

        EditText box = activity.findViewById(R.id.etSearch);
        // An empty box brings back the history panel.
        box.setText("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearch).getVisibility());
        box.setText("  ");
        // A blank term starts no search, and the panel stays.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearch).getVisibility());

        RecyclerView terms = activity.findViewById(R.id.mRecyclerView);
        Shop.waitFor(() -> terms.getChildCount() > 0);
        terms.getChildAt(0).performClick(); // "shoes"
        // The search for "shoes" returns one hit.
        Shop.waitFor(() -> activity.getClassifyFragmentListAdapter().getData().size() == 1);
        assertEquals("Running shoes", activity.getClassifyFragmentListAdapter().getData().get(0).getGoods_name());
        // A search started from a history tap leaves the saved history unchanged.
        assertEquals(kept, history.getString("history", null));
    }

    /** Types the term and presses the keyboard's search key; waits for the answer. */
    private static void search(SearchActivity activity, String term) throws Exception {
        EditText box = activity.findViewById(R.id.etSearch);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The progress wheel is gone once the answer has been shown.
        Shop.waitFor(() -> activity.findViewById(R.id.progressWheel).getVisibility() == View.GONE);
    }

    /** Clicks a sort column and waits for the new first page; returns its first goods. */
    private static String sort(SearchActivity activity, int column) throws Exception {
        GoodsListBean first = activity.getClassifyFragmentListAdapter().getData().get(0);
        activity.findViewById(column).performClick();
        // Compares by reference, so it waits for a new list even if the new first goods has the
        // same name.
        Shop.waitFor(() -> activity.getClassifyFragmentListAdapter().getData().get(0) != first);
        return activity.getClassifyFragmentListAdapter().getData().get(0).getGoods_name();
    }
}
