/*
 * Builds the group-goods parameters page. newInstance stores the attribute list in the fragment's
 * arguments, and onCreateView reads it back into an adapter that attrPage puts on the list.
 * attrPage also registers the view as page 1 of the CustomViewPager.
 */
package com.calvira.oso.ui.details.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvira.oso.R
import com.calvira.oso.adapter.ParamentersGroupFragmentAdapter
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.GroupGoodsDetailsBean

/**
 * ParamentersFragment for group goods.
 */
class ParamentersGroupFragment : BaseFragment() {
    companion object {
        fun newInstance(attr: List<GroupGoodsDetailsBean.AttrBean>): ParamentersGroupFragment {
            val fragment = ParamentersGroupFragment()
            // Copying into an ArrayList gives putSerializable a Serializable value, whatever List
            // the caller passed.
            fragment.arguments = Bundle().apply { putSerializable("attr", ArrayList(attr)) }
            return fragment
        }
    }

    /**
     * The read-back cast cannot be checked because the element type is erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            attrPage(inflater, container, ParamentersGroupFragmentAdapter(R.layout.item_paramenters_layout,
                    arguments!!.getSerializable("attr") as List<GroupGoodsDetailsBean.AttrBean>, displayWidth))
}
