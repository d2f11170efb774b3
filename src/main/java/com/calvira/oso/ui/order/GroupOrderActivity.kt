/*
 * Shows the group-order center as six status tabs, each a GroupOrderFragment built from a status
 * code string and paired with a title string. onCreate fills the fragments field and the title
 * list in matching order, then hands both to tabsShop with viewPager. Clicks go through one
 * handler: the return icon finishes the activity, and the filter button opens a bubble popup whose
 * three rows each start an order screen and finish this one. setContentView runs before initView
 * because the synthetic view properties resolve against the inflated layout.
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
import com.calvira.oso.ui.order.fragment.GroupOrderFragment
import com.calvira.oso.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_group_order.*

/**
 * Order center for group orders, with a filter popup to switch between order types.
 */
class GroupOrderActivity : BaseActivity(),View.OnClickListener{


    // Filled once in onCreate; entry i is shown under title i, so its order must follow the title
    // list.
    var fragments: ArrayList<Fragment> = ArrayList<Fragment>()

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.img_default_return -> {
                finish()
            }
            R.id.btnFiltrate -> {
                // The popup content is inflated fresh on every filter click, so its row listeners
                // below are bound to that popup's own views.
                val view = View.inflate(mContext, R.layout.item_pop_order_list,null)
                val qqPopup = BubblePopup(mContext, view)
                // The bubble is anchored below the filter button, with show and dismiss animations
                // turned off.
                qqPopup.anchorView(btnFiltrate)
                    .gravity(Gravity.BOTTOM)
                    .bubbleColor(Color.parseColor("#E4474D"))
                    .showAnim(null)
                    .dismissAnim(null)
                    .show()

                val llShop = view.findViewById<LinearLayout>(R.id.llShop)
                val llGroup = view.findViewById<LinearLayout>(R.id.llGroup)
                val llCrowd = view.findViewById<LinearLayout>(R.id.llCrowd)

                llShop.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        IntentUtils.toActivity(this@GroupOrderActivity, OrderActivity().javaClass)
                        finish()
                    }
                })

                llGroup.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Restarts this same activity and finishes the current one, so the group
                        // tab reloads in a new instance.
                        IntentUtils.toActivity(this@GroupOrderActivity, GroupOrderActivity().javaClass)
                        finish()
                    }
                })

                llCrowd.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        IntentUtils.toActivity(this@GroupOrderActivity, CrowdOrderActivity().javaClass)
                        finish()
                    }
                })
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_order)
        initView()
        val array = mutableListOf<String>()
        // Status codes run 0, 1, 3, 4, 5, 6, and each is paired with the title added at the same
        // position below.
        fragments.add(GroupOrderFragment.newInstance("0"))
        fragments.add(GroupOrderFragment.newInstance("1"))
        fragments.add(GroupOrderFragment.newInstance("3"))
        fragments.add(GroupOrderFragment.newInstance("4"))
        fragments.add(GroupOrderFragment.newInstance("5"))
        fragments.add(GroupOrderFragment.newInstance("6"))
        array.add(resources.getString(R.string.all_orders))
        array.add(resources.getString(R.string.unpaid))
        array.add(resources.getString(R.string.to_be_a_group))
        array.add(resources.getString(R.string.has_become_a_group))
        array.add(resources.getString(R.string.shipping))
        array.add(resources.getString(R.string.evaluated))
        // initViewPager reads the fragments field, so both lists must be filled before this call.
        initViewPager(array)
    }

    private fun initView(){
        txt_default_title.text = resources.getString(R.string.order_center)
        img_default_image.setOnClickListener(this)
        img_default_return.setOnClickListener(this)
        btnFiltrate.setOnClickListener(this)
    }

    private fun initViewPager(aray1: List<String>) {
        // Copies the titles into an array of the same size, six here, so titles and fragments stay
        // paired by index.
        val listTitle: Array<String?> = arrayOfNulls(aray1.size)
        for (i in aray1.indices) {
            listTitle[i] = aray1[i]
        }
        tabsShop.setViewPager(viewPager, listTitle, this, fragments)
    }


}
