/*
 * Shows the order list as five tabs, each an OrderFragment created with its tab index as a string,
 * with tab titles taken from string resources. onCreate sets the layout, wires the title bar and
 * filter button, builds the fragments and titles in the same order, and hands both to the
 * SlidingTabLayout together with the ViewPager. The filter button opens a bubble popup below
 * itself with three rows. Each row starts another order screen, dismisses the popup and finishes
 * this activity.
 */
package com.calvira.oso.ui.order

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.flyco.dialog.widget.popup.BubblePopup
import com.flyco.tablayout.SlidingTabLayout
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.ui.order.fragment.OrderFragment
import com.calvira.oso.utils.IntentUtils

class OrderActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled in onCreate in tab order; the tab layout pairs fragment i with title i, so this list
     * and the title list must stay the same length and order.
     */
    var fragments = ArrayList<Fragment>()

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.btnFiltrate -> {
                show()
            }
            R.id.img_default_image -> {
            }
            R.id.img_default_return -> {
                finish()
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        initView()
        val aray1 = ArrayList<String>()
        // 0..4 is inclusive, so this creates five fragments with arguments "0" to "4", one for
        // each of the five titles added below.
        for (i in 0..4) {
            fragments.add(OrderFragment.newInstance(i.toString()))
        }
        aray1.add(resources.getString(R.string.all_orders))
        aray1.add(resources.getString(R.string.unpaid))
        aray1.add(resources.getString(R.string.delivered))
        aray1.add(resources.getString(R.string.shipping))
        aray1.add(resources.getString(R.string.evaluated))
        // Must run after the loop above, because initViewPager passes the already filled fragments
        // list to the tab layout.
        initViewPager(aray1)


        }

    private fun initView() {
        val txt = findViewById<TextView>(R.id.txt_default_title)
        txt.text = resources.getString(R.string.order_center)
        findViewById<ImageView>(R.id.img_default_image).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_default_return).setOnClickListener(this)
        findViewById<TextView>(R.id.btnFiltrate).setOnClickListener(this)
    }

    private fun initViewPager(aray1: MutableList<String>) {
        // setViewPager takes an Array of titles, so the list is copied by index; the "" initial
        // values are all overwritten, e.g. five titles give an array of size 5.
        val listTitle = Array(aray1.size, { x -> "" })
        aray1.indices.forEach {
            listTitle[it] = aray1[it]
        }
        (findViewById<SlidingTabLayout>(R.id.tabsShop).setViewPager(findViewById(R.id.viewPager), listTitle, this, fragments))
    }

    /**
     * 筛选
     */
    private fun show() {
        // The popup layout is inflated with no parent, and its rows are looked up after the popup
        // is shown.
        val inflate = View.inflate(getMContext(), R.layout.item_pop_order_list, null)
        val bubblePopup = BubblePopup(getMContext(), inflate)
        bubblePopup.anchorView(findViewById<TextView>(R.id.btnFiltrate))
                .gravity(Gravity.BOTTOM)
                .bubbleColor(Color.parseColor("#E4474D"))
                .showAnim(null)
                .dismissAnim(null)
                .show()
        // Each row handler starts its screen first, then dismisses the popup before finish(), so
        // the popup is not left attached to a finishing activity.
        val llShop = inflate!!.findViewById<LinearLayout>(R.id.llShop)
        val llGroup = inflate!!.findViewById<LinearLayout>(R.id.llGroup)
        val llCrowd = inflate!!.findViewById<LinearLayout>(R.id.llCrowd)
        llShop.setOnClickListener(View.OnClickListener {
            // The shop row opens a new OrderActivity and closes this one, so the list is rebuilt
            // from scratch.
            IntentUtils.toActivity(this, OrderActivity().javaClass)
            bubblePopup.dismiss()
            finish()
        })
        llGroup.setOnClickListener(View.OnClickListener {
            IntentUtils.toActivity(this, GroupOrderActivity().javaClass)
            bubblePopup.dismiss()
            finish()
        })
        llCrowd.setOnClickListener(View.OnClickListener {
            IntentUtils.toActivity(this, CrowdOrderActivity().javaClass)
            bubblePopup.dismiss()
            finish()
        })
    }
}
