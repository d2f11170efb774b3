/*
 * Shows order lists as tabs, with one CrowdOrderFragment per status code, titled from string
 * resources and bound to a view pager through tabsShop. onCreate sets the layout and wires the
 * header and filter clicks in initView. It then builds the fragments and titles in matching order
 * before initViewPager joins them. The filter button opens a bubble popup whose three rows each
 * start an order screen and finish this one.
 */
package com.calvira.oso.ui.order

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.flyco.dialog.widget.popup.BubblePopup
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.ui.order.fragment.CrowdOrderFragment
import com.calvira.oso.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_group_order.*

class CrowdOrderActivity : BaseActivity(), View.OnClickListener {

    // Filled in onCreate. Its order must match the title list given to initViewPager, since tab i
    // shows fragments[i] under titles[i].
    var fragments = ArrayList<Fragment>()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                this.finish()
            }
            R.id.img_default_image -> {
            }
            R.id.btnFiltrate -> {
                // Inflated with no parent. The three row lookups below search this inflated tree,
                // not the activity layout.
                val inflate = View.inflate(mContext, R.layout.item_pop_order_list, null)
                BubblePopup(mContext, inflate).
                    anchorView(findViewById(R.id.btnFiltrate))
                    .gravity(Gravity.BOTTOM)
                    .bubbleColor(Color.parseColor("#E4474D"))
                    .showAnim(null)//显示的加载动画
                    .dismissAnim(null)//消失的加载动画
                    .show()
                // Listeners are attached after show() but on the same inflated view, so they apply
                // to the popup already on screen.
                val llShop = inflate.findViewById<LinearLayout>(R.id.llShop)
                val llGroup = inflate.findViewById<LinearLayout>(R.id.llGroup)
                val llCrowd = inflate.findViewById<LinearLayout>(R.id.llCrowd)

                llShop.setOnClickListener {
                    IntentUtils.toActivity(this@CrowdOrderActivity, OrderActivity().javaClass)
                    this@CrowdOrderActivity.finish()
                }
                llGroup.setOnClickListener {
                    IntentUtils.toActivity(this@CrowdOrderActivity, GroupOrderActivity().javaClass)
                    this@CrowdOrderActivity.finish()
                }
                // Picking the crowd row starts a new instance of this same activity and finishes
                // the current one, which rebuilds every tab.
                llCrowd.setOnClickListener {
                    IntentUtils.toActivity(this@CrowdOrderActivity, CrowdOrderActivity().javaClass)
                    this@CrowdOrderActivity.finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_order)
        initView()
        var list = ArrayList<String>()
        // Each fragment gets a status code string, but position decides which title it sits under.
        // For example, index 2 (code "3") is shown under among_crowdfunding, and index 3 (code
        // "4") is shown under crowdfunding_failure.
        fragments.add(CrowdOrderFragment.newInstance("0"))
        fragments.add(CrowdOrderFragment.newInstance("1"))
        fragments.add(CrowdOrderFragment.newInstance("3"))
        fragments.add(CrowdOrderFragment.newInstance("4"))
        fragments.add(CrowdOrderFragment.newInstance("5"))
        fragments.add(CrowdOrderFragment.newInstance("6"))
        fragments.add(CrowdOrderFragment.newInstance("7"))
        list.add(resources.getString(R.string.all_orders))
        list.add(resources.getString(R.string.unpaid))
        list.add(resources.getString(R.string.among_crowdfunding))
        list.add(resources.getString(R.string.crowdfunding_failure))
        list.add(resources.getString(R.string.crowdfunding_success))
        list.add(resources.getString(R.string.shipping))
        list.add(resources.getString(R.string.evaluated))
        initViewPager(list)
    }

    private fun initView() {
        txt_default_title.text = resources.getString(R.string.order_center)
        img_default_image.setOnClickListener(this)
        img_default_return.setOnClickListener(this)
        btnFiltrate.setOnClickListener(this)

    }

    // Copies the titles into a nullable String array, the form tabsShop.setViewPager takes, then
    // passes it with the pager, this activity and fragments. The fragments must already be added
    // before this call.
    private fun initViewPager(titles: List<String>) {
        val listTitle = arrayOfNulls<String>(titles.size)
        for (i in titles.indices) {
            listTitle[i] = titles[i]
        }
        tabsShop.setViewPager(viewPager, listTitle, this, fragments)
    }

}
