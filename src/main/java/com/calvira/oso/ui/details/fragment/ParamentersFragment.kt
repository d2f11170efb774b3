package com.calvira.oso.ui.details.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvira.oso.R
import com.calvira.oso.adapter.ParamentersFragmentAdapter
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.GoodsDetailsBean
import com.calvira.oso.view.CustomViewPager

/**
 * The attribute rows of a goods item: page 1 ("product parameters") of the shared vp.
 */
class ParamentersFragment : BaseFragment() {
    private var vp: CustomViewPager? = null
    private var attr: List<GoodsDetailsBean.AttrBean>? = null

    companion object {
        fun newInstance(vp: CustomViewPager, attr: List<GoodsDetailsBean.AttrBean>): ParamentersFragment {
            val fragment = ParamentersFragment()
            fragment.vp = vp
            fragment.attr = attr
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            attrPage(inflater, container, vp!!, ParamentersFragmentAdapter(R.layout.item_paramenters_layout, attr, displayWidth))
}

/**
 * Inflates fragment_paramenters with adapter on its list and registers it as page 1 of vp.
 */
internal fun attrPage(inflater: LayoutInflater, container: ViewGroup?, vp: CustomViewPager, adapter: RecyclerView.Adapter<*>): View {
    val view = inflater.inflate(R.layout.fragment_paramenters, container, false)
    val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.layoutManager = LinearLayoutManager(inflater.context)
    recyclerView.adapter = adapter
    vp.setObjectForPosition(view, 1)
    return view
}
