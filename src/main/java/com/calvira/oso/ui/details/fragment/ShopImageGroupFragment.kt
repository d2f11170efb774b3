package com.calvira.oso.ui.details.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.socks.library.KLog
import com.calvira.oso.R
import com.calvira.oso.view.CustomViewPager
import com.zzhoujay.richtext.RichText

/**
 * Shows the rich-text block of its arguments and registers its view as page 0 of the pager it is
 * shown in.
 */
class ShopImageGroupFragment : Fragment() {
    private var into: RichText? = null

    companion object {
        /**
         * The content goes in the arguments, which a fragment the system recreates keeps.
         */
        fun newInstance(goodsContent: String): ShopImageGroupFragment {
            val fragment = ShopImageGroupFragment()
            fragment.arguments = Bundle().apply { putString("goodsContent", goodsContent) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_shop_image, container, false)
        (container as CustomViewPager).setObjectForPosition(inflate, 0)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
        val goodsContent = arguments!!.getString("goodsContent")
        KLog.e("TAG", "==============goodsContent=========" + goodsContent)
        // The RichText handle is kept so onDestroy can clear it.
        into = RichText.from(goodsContent).autoFix(true).into(view!!.findViewById<TextView>(R.id.text))
    }

    override fun onDestroy() {
        super.onDestroy()
        // into is still null if the view was never created.
        into?.clear()
    }
}
