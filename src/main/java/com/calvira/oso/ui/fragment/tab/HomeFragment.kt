/*
 * Builds the home tab: a two-column grid of recommended goods, with a header that holds two image
 * banners, a scrolling notice strip, a nested two-column grid of hot goods and several ad images.
 * initView wires every view and listener once, then getData asks HomePresenter for the home
 * content. The presenter answers through getInfo, which stores the HomeBean and fills the banners,
 * images and both grids, or through onErrorData. Pull-to-refresh repeats getData, and getInfo
 * replaces all content each time. Taps on ads, banners and grid items look up the last stored
 * HomeBean or its lists by index, so they only lead anywhere after a successful load.
 */
package com.calvira.oso.ui.fragment.tab

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.studyou.library.view.BannerLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gongwen.marqueen.MarqueeView
import com.calvira.oso.R
import com.calvira.oso.adapter.HomeBannerAdapter
import com.calvira.oso.adapter.HomeFragmentAdapter
import com.calvira.oso.adapter.NoticeMF
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.HomeBean
import com.calvira.oso.ui.home.CrowdActivity
import com.calvira.oso.ui.home.GroupActivity
import com.calvira.oso.ui.home.SearchActivity
import com.calvira.oso.ui.login.presenter.HomePresenter
import com.calvira.oso.ui.login.view.HomeView
import com.calvira.oso.ui.my.MessageActivity
import com.calvira.oso.utils.GlideUtils
import com.calvira.oso.utils.IntentUtils
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, HomeView.View, SwipeRefreshLayout.OnRefreshListener {

    // Created in initView; getData, which runs from initView and onRefresh, depends on it
    // existing.
    lateinit var persenter: HomePresenter
    private lateinit var llBanner : LinearLayout
    private lateinit var ll_find : LinearLayout
    private lateinit var ll_banner2 : LinearLayout
    private lateinit var banner : BannerLayout
    private lateinit var banner2 : BannerLayout
    private lateinit var marqueeView : MarqueeView
    private lateinit var imageGroup : ImageView
    private lateinit var imageCrowd : ImageView
    private lateinit var imageGood : ImageView
    private lateinit var imageMust : ImageView
    private lateinit var imageHigt : ImageView
    private lateinit var imageBottom : ImageView
    private lateinit var imageMessage : ImageView
    private lateinit var recyclerView : RecyclerView
    // Holds the ad_code of each bannerList entry in the same order, so a banner position also
    // indexes bannerList when tapped; getInfo rebuilds it on every load.
    val imageBannerList = mutableListOf<String>()
    var bannerList = mutableListOf<HomeBean.BannerBean>()
    // Same pairing as imageBannerList, but for bannerList1 and banner2.
    val imageBannerList1 = mutableListOf<String>()
    var bannerList1 = mutableListOf<HomeBean.HotAdBean>()
    // Last successful response, null until getInfo first runs, so before then the ad-image cases
    // in onClick throw inside their try blocks and do nothing.
    var homeBeans: HomeBean? = null
    var marqueeFactory : NoticeMF? = null

    var homeBannerAdapter: HomeBannerAdapter? = null
    var homeFragmentAdapter: HomeFragmentAdapter? = null

    // Both grids send item taps here. The adapter is told apart by its class simple name, position
    // indexes that adapter's data, and its goods_id is passed on as a string to open the details
    // screen.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (adapter!!.javaClass.simpleName) {
            "HomeFragmentAdapter" -> {
                IntentUtils.startGoodsDetailsActivity(mContext,
                        homeFragmentAdapter!!.data[position].goods_id.toString())
            }
            "HomeBannerAdapter" -> {
                IntentUtils.startGoodsDetailsActivity(mContext,
                        homeBannerAdapter!!.data[position].goods_id.toString())
            }
        }
    }

    override fun onRefresh() {
        getData()
    }

    // One handler for every header view registered in initView, chosen by view id.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.imageGroup -> {
                IntentUtils.toActivity(mContext, GroupActivity().javaClass)
            }
            R.id.imageCrowd -> {
                IntentUtils.toActivity(mContext, CrowdActivity().javaClass)
            }
            R.id.imageMessage -> {
                IntentUtils.toActivity(mContext, MessageActivity().javaClass)
            }
            // The same numeric literal is passed to findViewById for ll_find, so a tap on that
            // area opens search.
            2131231012 ->{
                IntentUtils.toActivity(mContext, SearchActivity().javaClass)
            }
            R.id.imageGood ->{
                // Each ad image opens the link of the ad entry at a fixed index: imageGood uses 0,
                // the two numeric cases use 1 and 2, and imageBottom uses 3. If nothing has loaded
                // yet or the ad list is too short, the exception is caught and the tap does
                // nothing.
                try {
                    val linkPart = homeBeans!!.ad[0].link_part
                    val adLink = homeBeans!!.ad[0].ad_link
                    IntentUtils.toAdActivity(mContext, linkPart, adLink)
                } catch (e:Exception){
                }
            }
            2131230928 ->{
                try {
                    val linkPart = homeBeans!!.ad[1].link_part
                    val adLink = homeBeans!!.ad[1].ad_link
                    IntentUtils.toAdActivity(mContext, linkPart, adLink)
                } catch (e:Exception){
                }
            }
            2131230926 ->{
                try {
                    val linkPart = homeBeans!!.ad[2].link_part
                    val adLink = homeBeans!!.ad[2].ad_link
                    IntentUtils.toAdActivity(mContext, linkPart, adLink)
                } catch (e:Exception){
                }
            }
            R.id.imageBottom ->{
                try {
                    val linkPart = homeBeans!!.ad[3].link_part
                    val adLink = homeBeans!!.ad[3].ad_link
                    IntentUtils.toAdActivity(mContext, linkPart, adLink)
                } catch (e:Exception){
                }
            }
        }
    }

    override fun onLoadMoreRequested() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    // Views reached through the synthetic layout import only exist once onCreateView has returned,
    // so setup waits until here.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        persenter = HomePresenter(this)
        val titleList = mutableListOf<String>()
        titleList.add("System upData")
        titleList.add("System 0000000000000")
        titleList.add("System 1111111111")
        // Both grids start empty; getInfo later fills them with replaceData.
        val hotLis = ArrayList<HomeBean.HotBean>()
        val imageLis = ArrayList<HomeBean.RecommendBean>()
        swipeLayout.setColorSchemeColors(Color.rgb(247, 69, 62))
        swipeLayout.setOnRefreshListener(this)
        mRecyclerView.layoutManager = GridLayoutManager(mContext,2 )
        homeFragmentAdapter = HomeFragmentAdapter(R.layout.item_home_grid, imageLis, displayWidth)
        mRecyclerView.adapter = homeFragmentAdapter
        homeFragmentAdapter!!.onItemClickListener = this@HomeFragment
        homeFragmentAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        homeFragmentAdapter!!.emptyView = getLoadView(mRecyclerView)
        // The banner layout is inflated separately and added as the list header
        val inflater = activity!!.layoutInflater
        // Inflating against the list's parent with attachToRoot false gives the header proper
        // layout params without adding it there; it is attached only by addHeaderView below.
        val parent = mRecyclerView.parent as ViewGroup
        val view = inflater.inflate(R.layout.layout_banner, parent, false)
        llBanner = view.findViewById(2131231004)
        ll_find = view.findViewById(2131231012)
        ll_banner2 = view.findViewById(R.id.ll_banner2)
        banner = view.findViewById(2131230781)
        banner2 = view.findViewById(R.id.banner2)
        marqueeView = view.findViewById(R.id.marqueeView)
        imageGroup = view.findViewById(R.id.imageGroup)
        imageCrowd = view.findViewById(R.id.imageCrowd)
        imageGood = view.findViewById(R.id.imageGood)
        imageMust = view.findViewById(R.id.imageMust)
        imageHigt = view.findViewById(R.id.imageHigt)
        imageBottom = view.findViewById(R.id.imageBottom)
        recyclerView = view.findViewById(R.id.recyclerView)
        imageMessage = view.findViewById(R.id.imageMessage)
        imageGroup.setOnClickListener(this)
        imageCrowd.setOnClickListener(this)
        imageMessage.setOnClickListener(this)
        ll_find.setOnClickListener(this)
        imageGood.setOnClickListener(this)
        imageMust.setOnClickListener(this)
        imageHigt.setOnClickListener(this)
        imageBottom.setOnClickListener(this)
        // Heights scale with screen width. For a 1080 px wide display the top banner is 453 px
        // (1080 × 0.42 = 453.6, truncated) and the second banner is 378 px.
        val lp = llBanner.layoutParams
        val lp2 = ll_banner2.layoutParams
        lp.height = (displayWidth*0.42).toInt()
        lp2.height = (displayWidth * 0.35).toInt()

        homeFragmentAdapter!!.addHeaderView(view)
        // position indexes bannerList directly, which works because getInfo builds this banner's
        // URL list from bannerList in the same order.
        banner.setOnBannerItemClickListener(object : BannerLayout.OnBannerItemClickListener{
            override fun onItemClick(position: Int) {
                IntentUtils.toAdActivity(mContext, bannerList[position].link_part,bannerList[position].ad_link)
            }
        })
        banner2.setOnBannerItemClickListener(object : BannerLayout.OnBannerItemClickListener{
            override fun onItemClick(position: Int) {
                IntentUtils.toAdActivity(mContext, bannerList1[position].link_part,bannerList1[position].ad_link)
            }
        })
        val lpimageGroup = imageGroup.layoutParams
        val lpimageCrowd = imageCrowd.layoutParams
        val lpimageGood = imageGood.layoutParams
        val lpimageBottom = imageBottom.layoutParams
        // Each tile is sized from half the width minus 10. With displayWidth 1080 that is 530,
        // which gives 318 for imageGroup and imageCrowd (530 × 0.6) and 673 for imageGood (530 ×
        // 1.27); imageBottom matches the top banner at 0.42 of the full width.
        lpimageGroup.height = (((displayWidth / 2 - 10).toDouble()) * 0.6).toInt()
        lpimageCrowd.height = (((displayWidth / 2 - 10).toDouble()) * 0.6).toInt()
        lpimageGood.height = (((displayWidth / 2 - 10).toDouble()) * 1.27).toInt()
        lpimageBottom.height = (displayWidth*0.42).toInt()
        marqueeFactory = NoticeMF(mContext)
        marqueeView.setMarqueeFactory(marqueeFactory)
        marqueeFactory!!.setOnItemClickListener {

        }
        // A tap anywhere on the notice strip opens the message screen.
        marqueeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(mContext, MessageActivity().javaClass)
                startActivity(intent)
            }
        })

        // Nested grid inside the header that holds the hot list; its taps also go through
        // onItemClick.
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        homeBannerAdapter = HomeBannerAdapter(R.layout.item_home_grid, hotLis, displayWidth)
        recyclerView.adapter = homeBannerAdapter
        homeBannerAdapter!!.setOnItemClickListener(this@HomeFragment)
        // The first load starts only after setup, so the views and adapters that getInfo writes to
        // are set before the request goes out.
        getData()
    }

    // Only the app language is sent; the same call serves both the first load and a refresh.
    private fun getData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        persenter.getInfo(httpParams)
    }

    // marqueeView is set in onViewCreated, which runs before onStart, so it is initialised here;
    // flipping is paired with onStop so it only runs between start and stop.
    override fun onStart() {
        super.onStart()
        marqueeView.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        marqueeView.stopFlipping()
    }

    // swipeLayout comes from the synthetic view lookup and can be null once the fragment's view is
    // gone, hence the check before ending the refresh spinner.
    override fun onErrorData(error: String) {
        if(swipeLayout != null)swipeLayout.isRefreshing = false
        showProgressError(error)
    }

    override fun getInfo(homeBean: HomeBean) {
        homeBeans = homeBean
        if(swipeLayout != null) swipeLayout.isRefreshing = false
        // bannerList is replaced by the response list, and imageBannerList is cleared and refilled
        // from it, which keeps both the same length and order for the banner click handler. An
        // empty banner list gives the banner an empty URL list.
        bannerList = homeBean.banner
        imageBannerList.clear()
        for (i in 0 until bannerList.size) {
            imageBannerList.add(bannerList[i].ad_code)
        }
        banner.setViewUrls(imageBannerList, swipeLayout)
        bannerList1 = homeBean.hot_ad
        imageBannerList1.clear()
        for (i in 0 until bannerList1.size) {
            imageBannerList1.add(bannerList1[i].ad_code)
        }
        banner2.setViewUrls(imageBannerList1, swipeLayout)
        // Each optional part sits in its own try, so a missing notice or a short link or ad list
        // leaves only that one view unchanged while the rest still load.
        try {
            marqueeFactory!!.setData(homeBean.notice)
            marqueeView.startFlipping()
        } catch (e: Exception) {
        }
        try {
            // link supplies the two shortcut images, and ad indexes 0 to 3 match the ones onClick
            // uses for the same images.
            GlideUtils.loadErrorImageView(mContext, homeBean.link[0].ad_code, imageGroup)
        } catch (e: Exception) {
        }
        try {
            GlideUtils.loadErrorImageView(mContext, homeBean.link[1].ad_code, imageCrowd)
        } catch (e: Exception) {
        }
        try {
            GlideUtils.loadErrorImageView(mContext, homeBean.ad[0].ad_code, imageGood)
        } catch (e: Exception) {
        }
        try {
            GlideUtils.loadErrorImageView(mContext, homeBean.ad[1].ad_code,imageMust)
        } catch (e: Exception) {
        }
        try {
            GlideUtils.loadErrorImageView(mContext, homeBean.ad[2].ad_code,imageHigt)
        } catch (e: Exception) {
        }
        try {
            GlideUtils.loadErrorImageView(mContext, homeBean.ad[3].ad_code,imageBottom)
        } catch (e: Exception) {
        }

        // Both grids' contents are replaced rather than appended, so a refresh does not duplicate
        // items.
        homeBannerAdapter!!.replaceData(homeBean.hot)
        homeFragmentAdapter!!.replaceData(homeBean.recommend)
    }
}
