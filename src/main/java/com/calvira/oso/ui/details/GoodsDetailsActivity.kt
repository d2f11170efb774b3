/*
 * Shows one product's details, fetched by the goods_id extra from the launching intent. onCreate
 * wires the click listeners, creates empty adapters, asks for the cart badge count when logged in,
 * then requests the details. The presenter answers through the GoodsDetailsView.View callbacks,
 * which fill the banner, rating, spec selector, comments, related goods and description tabs. The
 * quantity lives in shopCount, capped by allCount from store_count, and is kept in step with the
 * tv_count field by the text watcher and the plus and minus buttons. A menu offers messaging and a
 * Facebook link share, whose results come back through onActivityResult.
 */
package com.calvira.oso.ui.details

import am.widget.drawableratingbar.DrawableRatingBar
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.studyou.library.view.BannerLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.flyco.tablayout.SlidingTabLayout
import com.calvira.oso.R
import com.calvira.oso.adapter.GoodsDetailsCountAdapter
import com.calvira.oso.adapter.GoodsDetailsHoriznontalListAdapter
import com.calvira.oso.adapter.GoodsHorAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddCartBean
import com.calvira.oso.bean.CartCountBean
import com.calvira.oso.bean.GoodsDetailsBean
import com.calvira.oso.config.MessageEvent
import com.calvira.oso.token.TokenManager
import com.calvira.oso.ui.details.fragment.ParamentersFragment
import com.calvira.oso.ui.details.fragment.ShopImageFragment
import com.calvira.oso.ui.details.presenter.GoodsDetailsPresenter
import com.calvira.oso.ui.details.view.GoodsDetailsView
import com.calvira.oso.ui.home.HomeActivity
import com.calvira.oso.ui.login.LoginActivity
import com.calvira.oso.ui.order.EvaluateActivity
import com.calvira.oso.ui.order.SubmitOrderActivity
import com.calvira.oso.utils.FullyLinearLayoutManager
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.view.CustomViewPager
import com.calvira.oso.view.SelectSpecificationsPop
import com.zaaach.toprightmenu.MenuItem
import com.zaaach.toprightmenu.TopRightMenu
import com.zhouyou.http.model.HttpParams
import com.zzhoujay.richtext.RichText
import org.greenrobot.eventbus.EventBus

class GoodsDetailsActivity : BaseActivity(), View.OnClickListener, GoodsDetailsView.View,
        TextWatcher, BannerLayout.OnBannerItemClickListener, SelectSpecificationsPop.IListener {


    /**
     * Stock taken from store_count in initData and used as the upper bound for shopCount. It stays
     * 0 until details arrive, so before then tv_add only shows the inventory message.
     */
    var allCount: Int = 0
    /**
     * Quantity sent as goods_num. At 0, btnCart refuses to add and shows the select-quantity
     * message instead.
     */
    var shopCount: Int = 0
    /**
     * Decides what the addCart response does: open SubmitOrderActivity when true, or show the
     * added message and refresh the badge when false. It also picks the progress text in
     * btnAddCart.
     */
    var isBuy: Boolean = false//是否是点击了立即购买
    lateinit var goodsDetailsPresenter: GoodsDetailsPresenter
    /**
     * Stays null until getGoodsDetails delivers a non-null bean. Handlers that dereference it with
     * !! need the details to have loaded first.
     */
    var goodsDetailsBean: GoodsDetailsBean? = null
    var horiznontalListAdapter: GoodsDetailsHoriznontalListAdapter? = null
    var goodsDetailsCountAdapter: GoodsDetailsCountAdapter? = null
    var goodsHorAdapter: GoodsHorAdapter? = null
    /**
     * Holds the description and parameter pages for the tab pager; initViewPager appends to it.
     */
    var fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Read from the "goods_id" extra in initBtn and sent with the details, collect, cart and
     * evaluate requests.
     */
    var goodsId: String = ""


    /**
     * Banner tap handler, registered at the end of initData.
     */
    override fun onItemClick(position: Int) {
        // Position 0 opens the player only when a video URL and its cover exist, since only then
        // is the cover slide 0. Otherwise position 0 is just the first photo and the click does
        // nothing.
        if (position == 0) {
            if (goodsDetailsBean!!.video != "" && goodsDetailsBean!!.video_pic != "") {
                var intent: Intent = Intent(getMContext(), VideoActivity::class.java)
                // The video URL travels under the "imageUrl" key.
                intent.putExtra("imageUrl", goodsDetailsBean!!.video)
                startActivity(intent)
                overridePendingTransition(R.anim.toin, R.anim.toout)
            }
        }
    }

    /**
     * Response to the request sent by btnAddCart. In buy mode, a null response does nothing beyond
     * closing the dialog. A non-null response forwards its cart_id under "cart_ids". The progress
     * dialog is dismissed after either branch.
     */
    override fun addCart(addCartBean: AddCartBean?) {
        if (isBuy) {
            if (addCartBean != null) {
                val intent = Intent(getMContext(), SubmitOrderActivity::class.java)
                intent.putExtra("cart_ids", addCartBean.cart_id)
                startActivity(intent)
            }
        } else {
            showProgressSuccess(resources.getString(R.string.already_added_to_shopping_cart))
            getCartCounts()
        }
        dissmissProgressDialog()
    }

    /**
     * Refreshes the cart badge with the same request used after a plain add.
     */
    override fun onSCart() {
        getCartCounts()
    }

    override fun onCrowdGoods(item_id: String?, count: String?) {

    }

    /**
     * A null bean or a count of 0 hides the reddian badge; any other count is shown as text. Any
     * exception while updating the badge is caught and ignored.
     */
    override fun getCartCount(countBean: CartCountBean?) {
        try {
            if (countBean != null && countBean.count != 0) {
                findViewById<TextView>(R.id.reddian).visibility = View.VISIBLE
                findViewById<TextView>(R.id.reddian).text = countBean.count.toString()
            } else {
                findViewById<TextView>(R.id.reddian).visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Response to getCollect. The local is_fav flag and icon are flipped from their current state
     * rather than read from the response. For example, is_fav 1 becomes 0 with the plain icon.
     */
    override fun addCollect() {
        dissmissProgressDialog()
        if (goodsDetailsBean!!.is_fav == 1) {
            goodsDetailsBean!!.is_fav = 0
            findViewById<ImageView>(R.id.imageCollection).setImageResource(R.mipmap.my_collection)
        } else {
            goodsDetailsBean!!.is_fav = 1
            findViewById<ImageView>(R.id.imageCollection).setImageResource(R.mipmap.my_collection_highlighted)
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty text leaves shopCount at its last value. A number too long for an Int is above any
        // stock, so it is capped like one.
        if (!TextUtils.isEmpty(s)) {
            // Example with 5 in stock: typing "12" gives 12 > 5, so shopCount becomes 5, the field
            // is reset to "5" and the stock message appears. The reset re-enters this method with
            // "5", which passes because 5 ≤ 5.
            val number = s.toString().trim().toIntOrNull() ?: Int.MAX_VALUE
            if (number > allCount) {
                shopCount = allCount
                findViewById<EditText>(R.id.tv_count).setText(shopCount.toString())
                showInfoWith(resources.getString(R.string.inventory_is) + "：" + allCount)
            } else {
                shopCount = number
            }
        }
        // The cursor moves to the end after every change, including the reset above, so further
        // typing goes after the digits.
        findViewById<EditText>(R.id.tv_count).setSelection(findViewById<EditText>(R.id.tv_count).text.length)
    }

    /**
     * Uses the server's message when there is one, otherwise the generic resubmit prompt; the
     * loading dialog is closed first in both cases.
     */
    override fun onErrorData(error: String?) {
        dissmissProgressDialog()
        if (error != null) {
            showProgressError(error)
        } else {
            showProgressError(resources.getString(R.string.please_resubmit))
        }
    }

    /**
     * Details response for getData; it closes the dialog that initBtn opened and hands the bean to
     * initData.
     */
    override fun getGoodsDetails(goodsDetailsBean: GoodsDetailsBean?) {
        dissmissProgressDialog()
        initData(goodsDetailsBean)
    }


    /**
     * A null bean leaves every view as it was, but the banner click listener is still registered
     * below.
     */
    private fun initData(goodsDetailsBean: GoodsDetailsBean?) {
        if (goodsDetailsBean != null) {
            this.goodsDetailsBean = goodsDetailsBean
            findViewById<TextView>(R.id.tv_title).text = goodsDetailsBean!!.goods_name ?: ""
            findViewById<TextView>(R.id.tvContent).text = goodsDetailsBean!!.goods_remark ?: ""
            // The price is shown with a literal "$" prefix.
            findViewById<TextView>(R.id.tvPrice).text = "$" +goodsDetailsBean!!.shop_price
            // The points row is made visible only when give_integral is not the string "0"; this
            // code never hides it again.
            if (goodsDetailsBean!!.give_integral != "0") {
                findViewById<LinearLayout>(R.id.ll_jf).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_jf).text = goodsDetailsBean!!.give_integral
            }
            if (goodsDetailsBean.is_fav == 1) {
                findViewById<ImageView>(R.id.imageCollection).setImageResource(R.mipmap.my_collection_highlighted)
            } else {
                findViewById<ImageView>(R.id.imageCollection).setImageResource(R.mipmap.my_collection)
            }
            // Slides are the video cover first, when video_pic is non-empty, then the photos in
            // order. For example, a cover plus 3 photos gives 4 slides with the cover at 0, which
            // is the position onItemClick checks. Any exception here, such as a null image_url
            // hitting !!, is caught and leaves the banner unset.
            try {
                var imageBannerList: MutableList<String> = mutableListOf()
                if ("" != goodsDetailsBean.video_pic) {
                    imageBannerList.add(goodsDetailsBean.video_pic!!)
                }
                for (i in 0 until goodsDetailsBean.photo.size) {
                    imageBannerList.add(goodsDetailsBean.photo[i].image_url!!)
                }
                if ("" != goodsDetailsBean.video_pic) {
                    // The extra true argument is passed only when a cover slide leads the list.
                    findViewById<BannerLayout>(R.id.banner).setViewUrls(imageBannerList, null, true)
                } else {
                    findViewById<BannerLayout>(R.id.banner).setViewUrls(imageBannerList, null)
                }
            } catch (e: Exception) {

            }
            findViewById<DrawableRatingBar>(R.id.drb_rb_stars).setRating(goodsDetailsBean.rank)

            initViewPager(goodsDetailsBean)//新开vP商品详情
            // The adapters created empty in initView and initCount are filled here with
            // replaceData.
            horiznontalListAdapter!!.replaceData(goodsDetailsBean.comment)
            goodsDetailsCountAdapter!!.replaceData(goodsDetailsBean.spec)
            // The related-goods section is hidden when the list is empty and shown otherwise.
            if (goodsDetailsBean.related.size == 0) {
                findViewById<LinearLayout>(R.id.ll_horizontalGoods).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_horizontalGoods).visibility = View.VISIBLE
            }
            goodsHorAdapter!!.replaceData(goodsDetailsBean.related)
            // Quantity starts at 1 only when the item is in stock. Otherwise shopCount keeps its
            // earlier value, 0 on first load, and tv_count is not touched. The setText goes
            // through onTextChanged.
            allCount = goodsDetailsBean.store_count
            if (allCount > 0) {
                shopCount = 1
                findViewById<EditText>(R.id.tv_count).setText(shopCount.toString())
            }
            // These branches only ever make a section visible; any other prom_type leaves both as
            // the layout sets them.
            if (goodsDetailsBean.prom_type == 1) {// 1 拼单  2 拍拍
                findViewById<LinearLayout>(R.id.btnGroup).visibility = View.VISIBLE
            } else if (goodsDetailsBean.prom_type == 2) {
                findViewById<LinearLayout>(R.id.llCrowd).visibility = View.VISIBLE
            }
        }
        findViewById<BannerLayout>(R.id.banner).setOnBannerItemClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both purchase buttons open the spec popup anchored to tvBtn, with 2 passed for tvBtn
            // and 1 for tvBtnBuy, and this activity as its listener.
            R.id.tvBtn -> {
                var selectCartPop: SelectSpecificationsPop = SelectSpecificationsPop(this, goodsDetailsBean, 2)
                selectCartPop.setiListener(this)
                selectCartPop.anchorView(findViewById<TextView>(R.id.tvBtn)).show()
            }
            R.id.tvBtnBuy -> {
                var selectCartPop: SelectSpecificationsPop = SelectSpecificationsPop(this, goodsDetailsBean, 1)
                selectCartPop.setiListener(this)
                selectCartPop.anchorView(findViewById<TextView>(R.id.tvBtn)).show()

            }
            R.id.llCart -> {
                EventBus.getDefault().post(MessageEvent<Any>(20003))
                IntentUtils.toActivity(this, HomeActivity::class.java)
            }

            R.id.imageSet -> {
                onMenu()
            }

            R.id.tvCallBake -> {//返回
                finish()
            }

            // Decrementing stops at 0. The setText passes through onTextChanged, which accepts it
            // because it never exceeds allCount.
            R.id.tv_del -> {
                if (shopCount > 0) {
                    shopCount--
                    findViewById<EditText>(R.id.tv_count).setText(shopCount.toString())
                }
            }
            R.id.llCollection -> {//收藏
                getCollect()
            }
            // Incrementing is bounded by allCount; at the limit the stock count is shown instead.
            R.id.tv_add -> {
                if (shopCount < allCount) {
                    shopCount++
                    findViewById<EditText>(R.id.tv_count).setText(shopCount.toString())
                } else {
                    showInfoWith(resources.getString(R.string.inventory_is) + "：" + allCount)
                }
            }

            // Messaging the seller needs a login; otherwise the login screen opens. Menu item 0
            // repeats this check.
            R.id.llService -> {//联系商家
                val mTokenManager = TokenManager.getInstance()
                if (mTokenManager!!.isLogin) {
                    IntentUtils.toIMActivity(this, 1, goodsDetailsBean!!, null, null)
                } else {
                    IntentUtils.toActivity(this, LoginActivity::class.java)
                }
            }
            // Opens the group-buy details by prom_id and closes this page. The crowd branch below
            // keeps this page open.
            R.id.btnGroup -> {
                IntentUtils.startGroupGoodsDetailsActivity(this, goodsDetailsBean!!.prom_id.toString())
                finish()
            }

            R.id.llCrowd -> {
                IntentUtils.startCrowdGoodsDetailsActivity(this, goodsId, goodsDetailsBean!!.prom_id.toString())
            }
            // Passes goods_id plus the loaded rank and comment_count to the full review list.
            R.id.tvMore -> {
                val intent = Intent(getMContext(), EvaluateActivity::class.java)
                intent.putExtra("goods_id", goodsId)
                intent.putExtra("rank", goodsDetailsBean!!.rank)
                intent.putExtra("comment_count", goodsDetailsBean!!.comment_count)
                startActivity(intent)
            }

        }
    }


    /**
     * initBtn must run before getData because it reads goodsId and creates the presenter. initView
     * must also run first because it builds the adapters that initData fills. The badge count is
     * requested only for a logged-in user.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_details)
        initFacebook()
        initBtn()
        initView()
        val mTokenManager = TokenManager.getInstance()
        if (mTokenManager!!.isLogin) {
            getCartCounts()
        }
        getData()
    }

    /**
     * Receives share results that onActivityResult forwards; created in initFacebook.
     */
    var callbackManager: CallbackManager? = null
    var shareDialog: ShareDialog? = null

    /**
     * 初始化分享
     */
    private fun initFacebook() {
        // The callback manager is created before the dialog registers with it, so results
        // forwarded in onActivityResult reach the callback below.
        callbackManager = CallbackManager.Factory.create()
        shareDialog = ShareDialog(this)
        shareDialog!!.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
            }
        })

    }

    private fun initBtn() {
        // The dialog opened here is closed by getGoodsDetails or onErrorData when the details
        // request finishes.
        showProgressDialog()
        findViewById<ImageView>(R.id.imageSet).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnGroup).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCrowd).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMore).setOnClickListener(this)
        findViewById<ImageView>(R.id.tvCallBake).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_del).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBtn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCart).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBtnBuy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCollection).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llService).setOnClickListener(this)
        // The presenter is built with this activity as its view, so every response arrives through
        // the overridden callbacks.
        goodsDetailsPresenter = GoodsDetailsPresenter(this)
        goodsId = intent.getStringExtra("goods_id")
    }

    /**
     * Sends lang and goods_id; the answer arrives in getGoodsDetails or onErrorData.
     */
    private fun getData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("goods_id", goodsId)
        goodsDetailsPresenter.getGoodsDetails(httpParams)
    }

    /**
     * Sends the same parameters as getData; the presenter's reply toggles the icon in addCollect.
     * No login check happens here.
     */
    private fun getCollect() {
        showProgressDialog(resources.getString(R.string.collecting))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("goods_id", goodsId)
        goodsDetailsPresenter.addCollect(httpParams)
    }


    private fun initView() {

        var imageLis: MutableList<GoodsDetailsBean.CommentBean> = ArrayList()
        // The banner container height is set to getDensityWidth(), the same value every adapter
        // receives.
        findViewById<LinearLayout>(R.id.ll_banner).layoutParams.height = getDensityWidth()
        horiznontalListAdapter = GoodsDetailsHoriznontalListAdapter(R.layout.item_horizontal_goods_details_layout, imageLis, getDensityWidth())
        var linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager!!.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.horizontalRecyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.horizontalRecyclerView).adapter = horiznontalListAdapter


        //相关商品
        val goodsHorList: MutableList<GoodsDetailsBean.RelatedBean> = mutableListOf()
        goodsHorAdapter = GoodsHorAdapter(R.layout.item_horizontal_goods, goodsHorList, getDensityWidth())
        val linearLayoutManager2 = LinearLayoutManager(getMContext())
        linearLayoutManager2!!.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.horizontalGoods).layoutManager = linearLayoutManager2
        findViewById<RecyclerView>(R.id.horizontalGoods).adapter = goodsHorAdapter
        // Tapping a related item opens another details page for that goods_id on top of this one.
        goodsHorAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val it: GoodsDetailsBean.RelatedBean = goodsHorAdapter!!.data[position]
                IntentUtils.startGoodsDetailsActivity(this@GoodsDetailsActivity, it.goods_id.toString()+"")
            }

        })
        initCount()
        // The watcher is attached here, so the later setText calls from initData and the plus and
        // minus buttons all pass through onTextChanged.
        findViewById<EditText>(R.id.tv_count).addTextChangedListener(this)
    }

    /**
     * The spec rows use FullyLinearLayoutManager with nested scrolling turned off for this list.
     */
    private fun initCount() {
        var goodsCountList: MutableList<GoodsDetailsBean.SpecBean> = ArrayList()
        goodsDetailsCountAdapter = GoodsDetailsCountAdapter(R.layout.item_goods_count_layout, goodsCountList, getDensityWidth())
        // A tag tap calls this listener; the choice itself stays in selectedMap for getCount.
        goodsDetailsCountAdapter!!.setiListener { }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = FullyLinearLayoutManager(getMContext())
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = goodsDetailsCountAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.mRecyclerView).isNestedScrollingEnabled = false
    }

    /**
     * Without specs, the item is sent as "0". With specs, getCount resolves the selection, and its
     * "-1" and "-2" results show a message and stop. A quantity of 0 is refused in both paths.
     */
    private fun btnCart() {
        if (goodsDetailsBean!!.spec.isEmpty()) {// 没有属性
            if (shopCount == 0) {
                showInfoWith(resources.getString(R.string.please_select_the_number_of_products))
            } else {
                btnAddCart("0", shopCount.toString())
            }
        } else {
            val item_id = getCount()!!
            when (item_id) {
                "-1" -> {
                    showInfoWith(getMContext()?.resources?.getString(R.string.please_select_specification) as String)
                    return
                }
                "-2" -> {
                    showInfoWith(resources.getString(R.string.this_specification_doesn))
                    return
                }
            }

            if (shopCount == 0) {
                showInfoWith(resources.getString(R.string.please_select_the_number_of_products))
            } else {
                btnAddCart(item_id, shopCount.toString())
            }
        }
    }

    /**
     * The progress text depends on isBuy; the reply comes back in addCart.
     */
    private fun btnAddCart(item_id: String, goods_num: String) {
        if (isBuy) {
            showProgressDialog(resources.getString(R.string.submit_an_order))
        } else {
            showProgressDialog(resources.getString(R.string.add_to_cart))
        }

        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("goods_id", goodsId)
        httpParams.put("item_id", item_id)
        httpParams.put("goods_num", goods_num)
        goodsDetailsPresenter.addCart(httpParams)
    }

    /**
     * Only lang is sent; the count comes back in getCartCount.
     */
    private fun getCartCounts() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        goodsDetailsPresenter.getCartCount(httpParams)
    }


    /**
     * 返回所选规格的 item_id；"-1" 表示规格未选全，"-2" 表示该规格不存在
     */
    private fun getCount(): String? {
        // For each spec row i, the first selected position in selectedMap[i] picks an item whose
        // id is appended with "_". For example, chosen ids 12 and 34 give "12_34_". Any exception,
        // such as a row with no selection hitting !! or an index out of range, sets err and stops
        // the loop.
        var err = false
        var key: String = "";
        for (i in 0..goodsDetailsCountAdapter!!.data.size - 1) {
            try {
                var item = goodsDetailsCountAdapter!!.data[i].item
                key += item[goodsDetailsCountAdapter!!.selectedMap[i]!!.toIntArray()[0]]!!.id.toString() + "_"
            } catch (e: Exception) {
                err = true
                break
            }
        }
        var notFound = true
        if (!err && goodsDetailsBean != null) {
            // The trailing "_" is cut, so "12_34" is compared with each price entry's key. A match
            // replaces the key with that entry's item_id.
            val specKey = key.substring(0, key.length - 1)
            for (i in 0..goodsDetailsBean!!.price.size - 1) {
                if (specKey == (goodsDetailsBean!!.price[i]!!.key)) {
                    key = goodsDetailsBean!!.price[i]!!.item_id.toString()
                    notFound = false
                    break
                }
            }

            if (notFound) {
                key = "-2"
            }

        }
        // A failed selection always wins and returns "-1", whatever the lookup did.
        if (err) {
            key = "-1"
        }
        return key
    }

    /**
     * The two pages and their titles are kept in the same order: description first, then
     * parameters.
     */
    private fun initViewPager(goodsDetailsBean: GoodsDetailsBean) {
        fragments.add(ShopImageFragment.newInstance(goodsDetailsBean.goods_content))
        fragments.add(ParamentersFragment.newInstance(goodsDetailsBean.attr))

        val listTitle = arrayOf(
                resources.getString(R.string.product_description),
                resources.getString(R.string.product_parameters)
        )

        findViewById<SlidingTabLayout>(R.id.tabsShop).setViewPager(findViewById(R.id.viewPager), listTitle, this, fragments)
        // Each page change calls resetHeight for the selected page, and page 0 gets the same call
        // once after setup.
        findViewById<CustomViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<CustomViewPager>(R.id.viewPager).resetHeight(position)
            }

        })
        findViewById<CustomViewPager>(R.id.viewPager).resetHeight(0)

    }

    /**
     * Calls the presenter's cancelTag and clears RichText for this context when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        goodsDetailsPresenter.cancelTag()
        RichText.clear(getMContext())
    }

    /**
     * Builds a two-item popup whose positions match the order of menuItems: 0 for messaging and 1
     * for sharing. It is shown below imageSet with a height of 300 and an x offset of -225.
     */
    private fun onMenu() {
        val mTopRightMenu = TopRightMenu(getMContext() as Activity?)
        val menuItems = mutableListOf<MenuItem>()
        menuItems.add(MenuItem(R.mipmap.my_message_white, resources.getString(R.string.message)))
        menuItems.add(MenuItem(R.mipmap.share, resources.getString(R.string.share)))
        mTopRightMenu
                .setHeight(300)
                .showIcon(true)     //显示菜单图标
                .dimBackground(true)        //背景变暗
                .needAnimationStyle(true)   //显示动画
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener(object : TopRightMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(position: Int) {
                        when (position) {
                            0 -> {
                                val mTokenManager = TokenManager.getInstance()
                                if (mTokenManager!!.isLogin) {
                                    IntentUtils.toIMActivity(this@GoodsDetailsActivity, 1, goodsDetailsBean!!, null, null)
                                } else {
                                    IntentUtils.toActivity(this@GoodsDetailsActivity, LoginActivity::class.java)
                                }
                            }
                            1 -> {

                                // The link is shared only when the dialog reports it can show link
                                // content; otherwise the tap does nothing.
                                if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                                    val linkContent = ShareLinkContent.Builder()
                                            .setContentUrl(Uri.parse("http://downloads.example/app/release.apk"))
                                            .build()
                                    shareDialog!!.show(linkContent)
                                }
                            }
                        }


                    }
                })
                .showAsDropDown(findViewById<ImageView>(R.id.imageSet), -225, 0)
    }

    /**
     * Forwards results to callbackManager so the share dialog's registered callback receives them;
     * this relies on initFacebook having run in onCreate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
    }
}
