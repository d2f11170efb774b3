/*
 * Builds the app's main screen as a fragment tab host with four tabs. Each tab's indicator is
 * inflated from a shared item layout with its own icon and title. An event bus subscription can
 * switch the selected tab to the third one.
 */
package com.calvira.oso.ui.home

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TabWidget
import android.widget.TextView

import com.calvira.oso.R
import com.calvira.oso.base.EventActivity
import com.calvira.oso.config.MessageEvent
import com.calvira.oso.ui.fragment.tab.CartFragment
import com.calvira.oso.ui.fragment.tab.ClassifyListsFragment
import com.calvira.oso.ui.fragment.tab.HomeFragment
import com.calvira.oso.ui.fragment.tab.MyFragment

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

public class HomeActivity : EventActivity() {


    private var mLayoutInflater: LayoutInflater? = null

    /**
     * These three arrays are parallel: index i gives the fragment class, icon selector and title
     * string for tab i, so they must keep the same length and order.
     */
    private val mFragmentArray = arrayOf(HomeFragment::class.java, ClassifyListsFragment::class.java, CartFragment::class.java, MyFragment::class.java)

    private val mImageArray = intArrayOf(R.drawable.selector_tap_home, R.drawable.selector_tap_classify, R.drawable.selector_tap_cart, R.drawable.selector_tap_my)

    private val mTextArray = arrayOf(R.string.home, R.string.classify, R.string.cart, R.string.my)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        initTab()
    }

    private fun initTab() {
        mLayoutInflater = LayoutInflater.from(this)
        //android.R.id.tabhost -> tabhost
        //R.id.container -> container
        tabhost.setup(this, supportFragmentManager, R.id.container)
        val count = mFragmentArray.size
        // The title string is also used as the tab's tag, so titles must be unique.
        for (i in 0 until count) {
            // 获取当前tab的title
            val tabSpec = tabhost.newTabSpec(getString(mTextArray[i])).setIndicator(getTabItemView(i))
            // 添加tab
            tabhost.addTab(tabSpec, mFragmentArray[i], null)
        }
        val tabWidget: TabWidget = tabhost.getTabWidget()
        // Removes the default dividers between tab indicators.
        tabWidget.dividerDrawable = null
    }


    /**
     * mLayoutInflater must already be set, which initTab does before calling this.
     */
    private fun getTabItemView(index: Int): View {
        val view = mLayoutInflater!!.inflate(R.layout.tab_item_view, null)
        val image = view.findViewById<View>(R.id.image) as ImageView
        image.setImageResource(mImageArray[index])
        val textView = view.findViewById<View>(R.id.textview) as TextView
        textView.text = getString(mTextArray[index])
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageV(event: MessageEvent<String>) {
        // Only events with this code react. They select index 2, which is the CartFragment tab in
        // mFragmentArray.
        if (event.eventCode == 20003) {

                    tabhost.setCurrentTab(2)
        }
    }


}
