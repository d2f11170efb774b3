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
 * Shows one rich-text block from goodsContent and registers its view as page 0 of the shared vp.
 */
class ShopImageGroupFragment : Fragment() {
    private var into: RichText? = null

    companion object {
        // Shared by all instances; newInstance overwrites them
        var vp: CustomViewPager? = null
        var goodsContent: String? = ""

        /**
         * Must run before the fragment creates its view, since onCreateView reads vp with `!!`.
         */
        fun newInstance(vp: CustomViewPager, goodsContent: String): ShopImageGroupFragment {
            this.vp = vp
            this.goodsContent = goodsContent
            val fragment = ShopImageGroupFragment()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_shop_image, container, false)
        vp!!.setObjectForPosition(inflate, 0)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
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
