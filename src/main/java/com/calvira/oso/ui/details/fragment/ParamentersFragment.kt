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
 * The attribute rows of a goods item: page 1 ("product parameters") of the details pager.
 */
class ParamentersFragment : BaseFragment() {
    companion object {
        /** attr goes in the arguments, which a fragment the system recreates keeps. */
        fun newInstance(attr: List<GoodsDetailsBean.AttrBean>): ParamentersFragment {
            val fragment = ParamentersFragment()
            fragment.arguments = Bundle().apply { putSerializable("attr", ArrayList(attr)) }
            return fragment
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            attrPage(inflater, container, ParamentersFragmentAdapter(R.layout.item_paramenters_layout,
                    arguments!!.getSerializable("attr") as List<GoodsDetailsBean.AttrBean>, displayWidth))
}

/**
 * Inflates fragment_paramenters with adapter on its list and registers it as page 1 of the pager
 * it is shown in (its container).
 */
internal fun attrPage(inflater: LayoutInflater, container: ViewGroup?, adapter: RecyclerView.Adapter<*>): View {
    val view = inflater.inflate(R.layout.fragment_paramenters, container, false)
    val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.layoutManager = LinearLayoutManager(inflater.context)
    recyclerView.adapter = adapter
    (container as CustomViewPager).setObjectForPosition(view, 1)
    return view
}
