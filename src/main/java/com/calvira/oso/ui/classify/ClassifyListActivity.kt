/*
 * Builds a tabbed pager of category lists from the launching intent, which carries a parcelable
 * list of ClassfiyBean.ChildrenBean under "mListTitle" and an int under "count". initView wires
 * the back and search buttons, then reads both extras. initViewPager makes one
 * ClassifyListFragment per child, keyed by its cat_id, and binds the names and fragments to the
 * SlidingTabLayout. Finally it selects the page at index count.
 */
package com.calvira.oso.ui.classify

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.LinearLayout
import com.flyco.tablayout.SlidingTabLayout
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.bean.ClassfiyBean
import com.calvira.oso.ui.fragment.ClassifyListFragment
import com.calvira.oso.ui.home.SearchActivity
import com.calvira.oso.utils.IntentUtils

class ClassifyListActivity : BaseActivity() {
     var fragments: java.util.ArrayList<Fragment> = java.util.ArrayList()
    var count:Int =0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classify_list)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.img_default_return).setOnClickListener({
            finish()
        })
        findViewById<LinearLayout>(R.id.ll_find).setOnClickListener({
            IntentUtils.toActivity(this,SearchActivity().javaClass)
        })
        val intent=getIntent()
        val extras= intent!!.extras
        val list=extras!!.getParcelableArrayList<ClassfiyBean.ChildrenBean>("mListTitle")
        // Bundle.getInt returns 0 when "count" is missing, so the first tab opens.
        count =extras.getInt("count")
        // Any exception from building the pager is caught and dropped, including the one from a
        // null list, and the screen is then left without tabs.
        try {
            initViewPager(list!!)
        } catch (e: Exception) {
        }
    }
    private fun initViewPager(aray: List<ClassfiyBean.ChildrenBean>) {
        val listTitle = arrayOfNulls<String>(aray.size)
        val s = aray.size
        for (i in 0 until s) {
            listTitle[i] =aray[i].name
            fragments.add(ClassifyListFragment.newInstance(aray[i].cat_id.toString()))
        }
        findViewById<SlidingTabLayout>(R.id.tabsShop).setViewPager(findViewById<ViewPager>(R.id.viewPager), listTitle, this,fragments)
        // For example, with three children and count 2, the third tab opens.
        findViewById<ViewPager>(R.id.viewPager).currentItem = count
    }
}
