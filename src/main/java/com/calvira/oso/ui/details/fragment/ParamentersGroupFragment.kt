package com.calvira.oso.ui.details.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvira.oso.R
import com.calvira.oso.adapter.ParamentersGroupFragmentAdapter
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.GroupGoodsDetailsBean
import com.calvira.oso.view.CustomViewPager

/**
 * ParamentersFragment for group goods.
 */
class ParamentersGroupFragment : BaseFragment() {
    private var vp: CustomViewPager? = null
    private var attr: List<GroupGoodsDetailsBean.AttrBean>? = null

    companion object {
        fun newInstance(vp: CustomViewPager, attr: List<GroupGoodsDetailsBean.AttrBean>): ParamentersGroupFragment {
            val fragment = ParamentersGroupFragment()
            fragment.vp = vp
            fragment.attr = attr
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            attrPage(inflater, container, vp!!, ParamentersGroupFragmentAdapter(R.layout.item_paramenters_layout, attr, displayWidth))
}
