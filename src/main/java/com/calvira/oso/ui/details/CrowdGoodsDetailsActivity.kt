/*
 * Shows a crowdfunded product with its funding progress, and lets the user pick a spec and
 * quantity before going on to a crowd order. onCreate runs initBtn, which wires the click
 * listeners, reads the "goods_id" and "gid" extras and starts two requests: goods details through
 * GoodsDetailsPresenter and crowd details through CrowdPresenter. Their callbacks, getGoodsDetails
 * (via initData) and getChouDetail, fill the views. After that, shopCount, allCount, shopPrice and
 * goodsDetailsBean are shared by the quantity buttons, the tv_count text watcher and the
 * spec-selection listener. Ordering goes through the spec popup, then onCrowdGoods, then
 * btnAddCart, which opens SubmitCrowdOrderActivity.
 */
package com.calvira.oso.ui.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.studyou.library.view.BannerLayout
import com.calvira.oso.R
import com.calvira.oso.adapter.GoodsDetailsCountAdapter
import com.calvira.oso.adapter.GoodsDetailsHoriznontalListAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddCartBean
import com.calvira.oso.bean.AddOrderBean
import com.calvira.oso.bean.CalculateShippingFeeBean
import com.calvira.oso.bean.CartCountBean
import com.calvira.oso.bean.CrowdDetailsBean
import com.calvira.oso.bean.CrowdListBean
import com.calvira.oso.bean.GoodsDetailsBean
import com.calvira.oso.token.TokenManager
import com.calvira.oso.ui.details.fragment.ParamentersFragment
import com.calvira.oso.ui.details.fragment.ShopImageFragment
import com.calvira.oso.ui.details.presenter.GoodsDetailsPresenter
import com.calvira.oso.ui.details.view.GoodsDetailsView
import com.calvira.oso.ui.home.presenter.CrowdPresenter
import com.calvira.oso.ui.home.view.CrowdView
import com.calvira.oso.ui.login.LoginActivity
import com.calvira.oso.ui.order.EvaluateActivity
import com.calvira.oso.ui.order.SubmitCrowdOrderActivity
import com.calvira.oso.utils.FullyLinearLayoutManager
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.TimeUtils
import com.calvira.oso.utils.TimerFMUtils
import com.calvira.oso.view.SelectSpecificationsPop
import com.zaaach.toprightmenu.MenuItem
import com.zaaach.toprightmenu.TopRightMenu
import com.zhouyou.http.model.HttpParams
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.activity_crowd_goods_details.*

class CrowdGoodsDetailsActivity : BaseActivity(), View.OnClickListener, GoodsDetailsView.View, TextWatcher, CrowdView.View, BannerLayout.OnBannerItemClickListener, SelectSpecificationsPop.IListener {

    // Callback from the SelectSpecificationsPop that tvBtn opens. It hands the chosen item and
    // count on to btnAddCart. If no price entry matches item_id, shopPrice keeps its earlier
    // value.
    override fun onCrowdGoods(item_id: String?, count: String?) {
        // The total is priced at the spec chosen in the popup.
        goodsDetailsBean!!.getPrice().find { it.item_id.toString() == item_id }?.let { shopPrice = it.getPrice() }
        btnAddCart(item_id!!, count + "")
    }

    override fun onSCart() {}

    override fun onItemClick(position: Int) {
        // Only position 0 can be the video, and only when the product has a video cover. It opens
        // only when the product also has a video URL, which is passed under the "imageUrl" key.
        if (position == 0) {
            //视频
            if (goodsDetailsBean!!.getVideo() != "" && goodsDetailsBean!!.getVideo_pic() != "") {
                val intent = Intent(mContext, VideoActivity().javaClass)
                intent.putExtra("imageUrl", goodsDetailsBean!!.getVideo())
                startActivity(intent)
                // Applies the custom enter and exit animations to the transition just started,
                // which is why it comes after startActivity.
                overridePendingTransition(R.anim.toin, R.anim.toout)
            }
        }
    }

    override fun addCart(addCartBean: AddCartBean?) {
    }

    override fun getCartCount(countBean: CartCountBean?) {

    }

    override fun addGroupOrder(addOrderBean: AddOrderBean?) {

    }

    override fun calculateShippingFee(feeBean: CalculateShippingFeeBean?) {

    }

    // Crowd id from the "gid" extra. It is sent with getCrowdData's request and passed on to the
    // order screen in btnAddCart.
    var gid: String = ""
    // Countdown created in getChouDetail and held so onDestroy can stop it. It stays null until
    // crowd details arrive.
    private var timerUtils: TimerFMUtils? = null

    override fun getChouOrderList(crowdListBeans: MutableList<CrowdListBean>?) {
    }

    // A null result leaves every crowd view untouched.
    override fun getChouDetail(crowdDetailsBean: CrowdDetailsBean?) {
        if (crowdDetailsBean != null) {
            tvTarget.text = crowdDetailsBean.getTarget_amount()
            tvRaiseAmount.text = crowdDetailsBean.getRaise_amount()
            // The remaining span is the end time minus the current timestamp parsed as an Int. For
            // example, end 5000 and now 4400 give 600 to the countdown.
            timerUtils = TimerFMUtils(this@CrowdGoodsDetailsActivity,
                    tvTime, crowdDetailsBean.getEnd_time() - Integer.valueOf(TimeUtils.timeStamp()))
            timerUtils!!.startTimer()
            tvProgress.text = crowdDetailsBean.getRatio() + "%"
            mProgress.max = 100
            // The bar is capped at 100 and drops fractions: "135.5" gives 100 and "42.7" gives 42.
            // A ratio that does not parse as a number lands in the catch and shows 0, while
            // tvProgress still shows the raw text.
            try {
                val ratio= crowdDetailsBean.getRatio()
                val d1=ratio.toDouble()
                if (d1>100){
                    mProgress.progress = 100
                }else{
                    mProgress.progress = d1.toInt()
                }
            } catch (e: Exception) {
                mProgress.progress = 0
                e.printStackTrace()
            }
        }
    }

    // Success callback for the favourite request sent by getCollect.
    override fun addCollect() {
        showProgressSuccess(resources.getString(R.string.product_has_been_collected))
    }

    // Chosen quantity, mirrored in tv_count and kept between 0 and allCount by the buttons, the
    // text watcher and the spec listener.
    var shopCount = 0
    // Stock ceiling. It is the product's store count after initData, then the matched spec's
    // stock, or 0 when the chosen combination has no price entry.
    var allCount = 0
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A typed count above stock is replaced by the stock. That setText fires this method
        // again, but then the value equals allCount and is kept as is. A number too long for an
        // Int is above any stock too.
        if (!TextUtils.isEmpty(s)) {
            val trim = s.toString().trim().toIntOrNull() ?: Int.MAX_VALUE
            if (trim > allCount) {
                shopCount = allCount
                tv_count.setText(shopCount.toString())
                showInfoWith(resources.getString(R.string.inventory_is) + allCount)
            } else {
                shopCount = trim
            }
        }
        // Keeps the cursor at the end after typing and after the setText calls made elsewhere in
        // this class.
        tv_count.setSelection(tv_count.text.length)
    }

    // Shared failure callback for both presenters. It closes the loading dialog opened in initBtn
    // and falls back to a generic message when no error text is given.
    override fun onErrorData(error: String?) {
        dissmissProgressDialog()
        if (error != null) {
            showProgressError(error)
        } else {
            showProgressError(resources.getString(R.string.please_resubmit))
        }
    }

    override fun getGoodsDetails(goodsDetailsBean: GoodsDetailsBean?) {
        dissmissProgressDialog()
        initData(goodsDetailsBean)
    }

    var fragments: ArrayList<Fragment> = ArrayList()

    var goodsDetailsBean: GoodsDetailsBean? = null

    // Needs non-null details, since the bean is dereferenced with !! for shopPrice. The adapters
    // built in initView must already exist here.
    private fun initData(goodsDetailsBean: GoodsDetailsBean?) {
        this.goodsDetailsBean = goodsDetailsBean
        tv_title.text = goodsDetailsBean?.getGoods_name() ?: ""
        tvContent.text = goodsDetailsBean?.getGoods_remark() ?: ""
        tvPrice.text = "$" + goodsDetailsBean?.getShop_price()
        // This base price holds until a spec is matched in onSelecteTag or chosen in the popup.
        shopPrice = goodsDetailsBean?.getShop_price()!!

        // When a video cover exists it leads the list, so banner position 0 is the video that
        // onItemClick handles.
        val imageBannerList = ArrayList<String>()
        if (goodsDetailsBean.getVideo_pic() != "") {
            imageBannerList.add(goodsDetailsBean.getVideo_pic()!!)
        }
        var i = 0
        while (i < goodsDetailsBean.getPhoto().size) {
            val photoBean = goodsDetailsBean.getPhoto()[i]
            imageBannerList.add(photoBean.getImage_url()!!)
            i++
        }
        if (goodsDetailsBean.getVideo_pic() != "") {
            // The three-argument form is used only when a video cover leads the list.
            banner.setViewUrls(imageBannerList, null, true)
        } else {
            banner.setViewUrls(imageBannerList, null)
        }
        drb_rb_stars.setRating(goodsDetailsBean.getRank())
        initViewPager(goodsDetailsBean)
        horiznontalListAdapter!!.replaceData(goodsDetailsBean.getComment())
        goodsDetailsCountAdapter!!.replaceData(goodsDetailsBean.getSpec())

        // The quantity starts at 1 only when there is stock. With zero stock it stays at its
        // initial 0.
        allCount = goodsDetailsBean.getStore_count()
        if (allCount > 0) {
            shopCount = 1
            tv_count.setText(shopCount.toString())
        }
        banner.setOnBannerItemClickListener(this@CrowdGoodsDetailsActivity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnGroup -> {
            }
            R.id.tv_add -> {
                // Each setText here re-enters onTextChanged, which parses the same number back, so
                // shopCount is unchanged by that pass. With allCount 5 and shopCount 5, another
                // tap only shows the stock message.
                if (shopCount < allCount) {
                    tv_count.setText((++shopCount).toString())
                } else {
                    showInfoWith(resources.getString(R.string.inventory_is) + allCount)
                }
            }
            R.id.llService -> {
                // Customer-service chat needs a login; without one, the login screen opens
                // instead.
                if (TokenManager.getInstance().isLogin()) {
                    IntentUtils.toIMActivity(this@CrowdGoodsDetailsActivity, 1, goodsDetailsBean!!, null, null)
                } else {
                    IntentUtils.toActivity(this@CrowdGoodsDetailsActivity, LoginActivity().javaClass)
                }

            }
            R.id.tvBtn -> {
                // Opens the spec popup in mode 3 with this activity as its listener. Its choice
                // comes back through onCrowdGoods.
                val selectCartPop = SelectSpecificationsPop(this@CrowdGoodsDetailsActivity, goodsDetailsBean, 3)
                selectCartPop.setiListener(this@CrowdGoodsDetailsActivity)
                selectCartPop.anchorView(tvBtn).show()
            }
            R.id.tv_del -> {
                // The count never goes below 0; at 0 the tap does nothing.
                if (shopCount > 0) {
                    tv_count.setText((--shopCount).toString())
                }
            }
            R.id.tvMore -> {
                // The review screen gets the goods id from the intent, plus the rating and comment
                // count from the loaded details.
                val intent = Intent(mContext, EvaluateActivity().javaClass)
                intent.putExtra("goods_id", goodsId)
                intent.putExtra("rank", goodsDetailsBean!!.getRank())
                intent.putExtra("comment_count", goodsDetailsBean!!.getComment_count())
                startActivity(intent)
            }
            R.id.tvCallBake -> {
                finish()
            }
            R.id.imageSet -> {
                onMenu()
            }
        }
    }

    // Checks a purchase made from the inline spec list. Products without specs use item id "0".
    // Otherwise getCount supplies the id, and its sentinel "-1" (a row with no selection) or "-2"
    // (no price entry for the combination) shows a message instead. A quantity of 0 is refused in
    // both branches.
    private fun btnCart() {
        if (goodsDetailsBean!!.getSpec().isEmpty()) {
            if (shopCount==0){
                showInfoWith(resources.getString(R.string.please_select_the_number_of_products))
            }else{
                btnAddCart("0", shopCount.toString() + "")
            }
        } else {
            when (val itemId = getCount()) {
                "-1" -> {
                    showInfoWith(resources.getString(R.string.please_select_specification))
                    return
                }
                "-2" -> {
                    showInfoWith(resources.getString(R.string.this_specification_doesn))
                    return
                }
                else -> {
                    if (shopCount==0){
                        showInfoWith(resources.getString(R.string.please_select_the_number_of_products))
                    }else{
                        btnAddCart(itemId, shopCount.toString() + "")
                    }
                }
            }
        }
    }


    // Starts the crowd order screen with the details bean, item id, quantity and gid. The total
    // price is unit price times quantity, so shopPrice "12.5" and goods_num "3" give "37.5".
    // goods_num must parse as an Int and shopPrice as a Double, or the parse throws.
    private fun btnAddCart(item_id: String, goods_num: String) {
        val intent = Intent(mContext, SubmitCrowdOrderActivity().javaClass)
        val bundle = Bundle()
        bundle.putSerializable("groupGoods", goodsDetailsBean)
        bundle.putString("item_id", item_id)
        bundle.putString("price", (shopPrice.toDouble() * Integer.parseInt(goods_num)).toString())
        bundle.putString("goods_num", goods_num)
        bundle.putString("gid", gid)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 获取itemId
     */
    private fun getCount(): String {
        // Joins the selected item id of each spec row with "_", so rows with selected ids 12 and
        // 34 give "12_34". It then returns the item_id of the price entry whose key equals that
        // string. A row with no selection throws during the lookup, which ends the loop and yields
        // "-1". A key with no match yields "-2".
        var tag = true
        val sb = StringBuilder()

        for (i in 0 until goodsDetailsCountAdapter!!.getData().size) {
            try {
                sb.append(goodsDetailsCountAdapter!!.getData()[i].getItem()[goodsDetailsCountAdapter!!.getSelectedMap()[i]!!.toIntArray()[0]].id.toString()).append("_")
            } catch (e: Exception) {
                //没有选择规格
                tag = false
                break
            }
        }

        if (!tag) {
            //没有选择规格
            return "-1"
        }
        //是否有这种规格
        if (goodsDetailsBean != null) {
            // Drops the trailing "_" left by the loop. With no spec rows the string is empty and
            // this substring would throw, which is why btnCart checks that specs exist before
            // calling.
            val stArray = sb.toString().substring(0, sb.toString().length - 1)
            val priceList = goodsDetailsBean!!.getPrice()
            var tag2 = true
            for (i in priceList.indices) {
                if (stArray == priceList[i].key) {
                    sb.delete(0, sb.length)
                    sb.append(priceList[i].item_id)
                    tag2 = false
                    break
                }
            }
            if (tag2) {
                //没有这种规格
                sb.delete(0, sb.length)
                sb.append("-2")
            }
        }
        return sb.toString()
    }

    // Created in initBtn; onDestroy calls cancelTag on it.
    lateinit var goodsDetailsPresenter: GoodsDetailsPresenter

    // initBtn starts both requests before initView builds the adapters that initData later fills.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crowd_goods_details)
        initBtn()
        initView()
    }

    lateinit var crowdPresenter: CrowdPresenter

    // From the "goods_id" extra. It is used for the details request and for the review screen.
    var goodsId: String = ""
    var shopPrice: String = "0"
    private fun initBtn() {

        showProgressDialog()

        imageSet.setOnClickListener(this@CrowdGoodsDetailsActivity)
        btnGroup.setOnClickListener(this@CrowdGoodsDetailsActivity)
        tvMore.setOnClickListener(this@CrowdGoodsDetailsActivity)
        tvCallBake.setOnClickListener(this@CrowdGoodsDetailsActivity)
        tv_del.setOnClickListener(this@CrowdGoodsDetailsActivity)
        tv_add.setOnClickListener(this@CrowdGoodsDetailsActivity)
        tvBtn.setOnClickListener(this@CrowdGoodsDetailsActivity)
        llService.setOnClickListener(this@CrowdGoodsDetailsActivity)

        goodsDetailsPresenter = GoodsDetailsPresenter(this@CrowdGoodsDetailsActivity)

        crowdPresenter = CrowdPresenter(this@CrowdGoodsDetailsActivity)

        // Both extras are assigned to non-null String fields, so the launching intent has to
        // supply them or the assignment fails at runtime.
        goodsId = intent.getStringExtra("goods_id")
        gid = intent.getStringExtra("gid")
        getData()
        getCrowdData()
    }

    // Goods-details request in the app's current language; the reply arrives in getGoodsDetails or
    // onErrorData.
    private fun getData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("goods_id", goodsId)
        goodsDetailsPresenter.getGoodsDetails(httpParams)
    }

    // Crowd-detail request keyed by gid; the reply arrives in getChouDetail.
    private fun getCrowdData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("gid", gid)
        crowdPresenter.getChouDetail(httpParams)
    }

    var horiznontalListAdapter: GoodsDetailsHoriznontalListAdapter? = null

    // Sends the favourite request for the loaded goods. Success is reported through addCollect and
    // failure through onErrorData.
    private fun getCollect() {
        showProgressDialog(resources.getString(R.string.collecting))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("goods_id", goodsDetailsBean!!.getGoods_id().toString())
        goodsDetailsPresenter.addCollect(httpParams)
    }

    // Sets the banner container's height to densityWidth and starts the comment list with an empty
    // adapter, which initData later refills.
    private fun initView() {
        val dreList = ArrayList<GoodsDetailsBean.CommentBean>()
        val llBanner: LinearLayout = findViewById(R.id.ll_banner)
        val banLp: ViewGroup.LayoutParams = llBanner.layoutParams
        banLp.height = densityWidth
        horiznontalListAdapter = GoodsDetailsHoriznontalListAdapter(R.layout.item_horizontal_goods_details_layout, dreList, densityWidth)

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        horizontalRecyclerView.layoutManager = linearLayoutManager
        horizontalRecyclerView.adapter = horiznontalListAdapter
        initCount()
        // The watcher is added after initCount, so every later tv_count edit goes through
        // onTextChanged.
        tv_count.addTextChangedListener(this@CrowdGoodsDetailsActivity)
    }

    var goodsDetailsCountAdapter: GoodsDetailsCountAdapter? = null

    private fun initCount() {
        val dreList = ArrayList<GoodsDetailsBean.SpecBean>()
        goodsDetailsCountAdapter = GoodsDetailsCountAdapter(R.layout.item_goods_count_layout, dreList, densityWidth)
        mRecyclerView.layoutManager = FullyLinearLayoutManager(mContext)
        mRecyclerView.adapter = goodsDetailsCountAdapter
        mRecyclerView.setHasFixedSize(true) //固定大小
        mRecyclerView.isNestedScrollingEnabled = false //禁止滑动
        // Runs when a spec tag is picked in the inline list. Once every row has a selection, it
        // builds the same "_"-joined key as getCount and applies that spec's price and stock. With
        // stock 3 and a count of 5, the count drops to 3 and a stock message appears. With stock 3
        // and a count of 0, the count becomes 1.
        goodsDetailsCountAdapter!!.setiListener(object : GoodsDetailsCountAdapter.IListener {
            override fun onSelecteTag() {
                //判断是否选择了规格
                var tag = true
                val sb = StringBuilder()

                for (i in 0 until goodsDetailsCountAdapter!!.getData().size) {
                    try {
                        sb.append(goodsDetailsCountAdapter!!.getData()[i].getItem()[goodsDetailsCountAdapter!!.getSelectedMap()[i]!!.toIntArray()[0]].id.toString()).append("_")
                    } catch (e: Exception) {
                        //没有选择规格
                        tag = false
                        break
                    }

                }
                // Returns quietly until every row has a selection, leaving price and stock
                // unchanged.
                if (!tag){
                    //没有选择规格
                    return
                }

                //是否有这种规格
                if (goodsDetailsBean!=null){
                    val stArray = sb.toString().substring(0, sb.toString().length - 1)
                    val priceList = goodsDetailsBean!!.getPrice()
                    var tag = true
                    for (i in priceList.indices) {
                        if (stArray == priceList[i].key) {
                            //找到对应规格
                            tvPrice.text = "$" + priceList[i].getPrice()
                            shopPrice = priceList[i].getPrice()
                            allCount = priceList[i].getStore_count()
                            //现在数量大于了库存，直接显示库存
                            if (shopCount > allCount) {
                                shopCount = allCount
                                tv_count.setText(shopCount.toString())
                                showInfoWith(resources.getString(R.string.the_stock_for_this_specification_is) + allCount)
                            } else if (shopCount == 0 && allCount > 0) {
                                shopCount = 1
                                tv_count.setText(shopCount.toString())
                            }
                            tag = false
                            break
                        }
                    }
                    // A combination with no price entry is treated as out of stock, which forces
                    // both the stock and the count to 0.
                    if (tag){
                        //没有这种规格
                        allCount = 0
                        shopCount = allCount
                        tv_count.setText(shopCount.toString())
                        showInfoWith(resources.getString(R.string.the_stock_for_this_specification_is) + allCount)
                    }

                }
            }
        })
    }

    // Adds the description and parameters pages to the fragments field in the same order as
    // listTitle, so each tab index matches its page index.
    private fun initViewPager(goodsDetailsBean: GoodsDetailsBean) {

        fragments.add(ShopImageFragment.newInstance(goodsDetailsBean.getGoods_content()))

        fragments.add(ParamentersFragment.newInstance(goodsDetailsBean.getAttr()))

        val listTitle= arrayOf(resources.getString(R.string.product_description),resources.getString(R.string.product_parameters))
        tabsShop.setViewPager(viewPager, listTitle, this@CrowdGoodsDetailsActivity, fragments)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Resizes the pager to the page just selected. The call after the listener sizes it
            // for page 0 at the start.
            override fun onPageSelected(position: Int) {
                viewPager.resetHeight(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        viewPager.resetHeight(0)
    }

    // Cancels the detail requests, clears RichText state for this context and stops the countdown
    // if getChouDetail started one.
    override fun onDestroy() {
        super.onDestroy()
        goodsDetailsPresenter.cancelTag()
        RichText.clear(mContext)
        timerUtils?.stopTimer()
    }

    // Shows a drop-down under imageSet with message and share items, a height of 300 and an x
    // offset of -225.
    private fun onMenu() {
        val mTopRightMenu = TopRightMenu(mContext as Activity?)

        val menuItems = ArrayList<MenuItem>() //所有要弹出的menu项
        menuItems.add(MenuItem(R.mipmap.my_message_white, resources.getString(R.string.message))) //添加一个普通item
        menuItems.add(MenuItem(R.mipmap.share, resources.getString(R.string.share))) //添加一个普通item
        mTopRightMenu
                .setHeight(300)
                .showIcon(true) //显示菜单图标
                .dimBackground(true) //背景变暗
                .needAnimationStyle(true) //显示动画
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener { }
                .showAsDropDown(imageSet, -225, 0)
    }

}
