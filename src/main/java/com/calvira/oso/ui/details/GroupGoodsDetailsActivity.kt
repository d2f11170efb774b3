/*
 * Shows one group-buy product and lets the user join a team, start a group or buy it at the
 * original price. onCreate sets up the Facebook share dialog, click listeners, presenter and the
 * inline teams list, then asks the presenter for the product named by the goods_id extra. The
 * presenter answers through the GroupGoodsDetailsView.View callbacks: getGoodsDetails hands the
 * bean to initData, which stores it in goodsDetailsBean and fills the banner, tabs, comments,
 * teams and buttons. Later clicks read that stored bean, which is null until the first response
 * arrives. Group actions open SubmitGroupOrderActivity; original-price buying goes through addCart
 * and then SubmitOrderActivity.
 */
package com.calvira.oso.ui.details

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.studyou.library.view.BannerLayout

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.flyco.tablayout.SlidingTabLayout
import com.calvira.oso.R
import com.calvira.oso.adapter.GoodsGroupDetailsHoriznontalListAdapter
import com.calvira.oso.adapter.GroupDialogAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddCartBean
import com.calvira.oso.bean.AddOrderBean
import com.calvira.oso.bean.CalculateShippingFeeBean
import com.calvira.oso.bean.GroupGoodsDetailsBean
import com.calvira.oso.ui.details.fragment.ParamentersGroupFragment
import com.calvira.oso.ui.details.fragment.ShopImageFragment
import com.calvira.oso.ui.details.presenter.GroupGoodsDetailsPresenter
import com.calvira.oso.ui.details.view.GroupGoodsDetailsView
import com.calvira.oso.ui.order.EvaluateActivity
import com.calvira.oso.ui.order.SubmitGroupOrderActivity
import com.calvira.oso.ui.order.SubmitOrderActivity
import com.calvira.oso.utils.FullyLinearLayoutManager
import com.calvira.oso.view.CustomViewPager
import com.calvira.oso.view.GroupDialog
import com.zaaach.toprightmenu.MenuItem
import com.zaaach.toprightmenu.TopRightMenu
import com.zhouyou.http.model.HttpParams
import com.zzhoujay.richtext.RichText

import java.util.ArrayList

/**
 * Implementing all these listener interfaces makes this activity the single receiver for view
 * clicks, inline team rows, the teams dialog's button and banner taps.
 */
class GroupGoodsDetailsActivity : BaseActivity(), View.OnClickListener,
        GroupGoodsDetailsView.View, GroupDialogAdapter.OnItemClickListener,
        GroupDialog.IListener, BannerLayout.OnBannerItemClickListener {

    /**
     * Position 0 is the first banner slot, which initData fills with the video cover whenever
     * video_pic is non-empty, so only that slot, and only then, can open the video.
     */
    override fun onItemClick(position: Int) {
        if (position == 0) {
            // Both the video URL and its cover must be non-empty; the video URL travels under the
            // "imageUrl" extra.
            if (goodsDetailsBean!!.getVideo() != "" && goodsDetailsBean!!.getVideo_pic() != "") {
                val intent1 = Intent(getMContext(), VideoActivity()::class.java)
                intent1.putExtra("imageUrl", goodsDetailsBean!!.getVideo())
                startActivity(intent1)
                //设置转场动画效果
                overridePendingTransition(R.anim.toin, R.anim.toout)
            }
        }
    }


    /**
     * Presenter callback for the btnAddCart request. It always closes the progress dialog, but it
     * moves to SubmitOrderActivity only for a non-null bean, passing its cart_id as "cart_ids".
     */
    override fun addCart(addCartBean: AddCartBean?) {
        dissmissProgressDialog()
        if (addCartBean != null) {
            val intent = Intent(mContext, SubmitOrderActivity()::class.java)
            intent.putExtra("cart_ids", addCartBean.cart_id)
            startActivity(intent)
        }
    }

    /**
     * Built empty in initBtn before any data exists, so initData only has to replace its rows. Its
     * item clicks come back to onItemClick(v, position).
     */
    private lateinit var dialogAdapter: GroupDialogAdapter
    /**
     * GroupDialog hands over the group_id of the order picked in it, as the inline list sends its
     * order's group_id.
     */
    override fun onDialogBtn(position: Int) {
        val intent = Intent(getMContext(), SubmitGroupOrderActivity()::class.java)
        val bundle = Bundle()
        bundle.putSerializable("groupGoods", goodsDetailsBean)
        bundle.putString("group_id", position.toString())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun addGroupOrder(addOrderBean: AddOrderBean?) {

    }

    /**
     * Tapping an inline team row joins that team. The group_id is read from the adapter's current
     * list, which holds at most three rows after initData trims it, so position matches the
     * visible row.
     */
    override fun onItemClick(v: View?, position: Int) {
        val intent = Intent(getMContext(), SubmitGroupOrderActivity()::class.java)
        val bundle = Bundle()
        bundle.putSerializable("groupGoods", goodsDetailsBean)
        bundle.putString("group_id", dialogAdapter.getmTimeDownBeanList()[position].group_id.toString())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun calculateShippingFee(feeBean: CalculateShippingFeeBean?) {

    }

    /**
     * Closes the spinner that initBtn opened and fills the screen from the response.
     */
    override fun getGoodsDetails(goodsDetailsBean: GroupGoodsDetailsBean?) {
        dissmissProgressDialog()
        initData(goodsDetailsBean)
    }

    /**
     * Success callback for the collect request sent by getCollect; it only shows a confirmation.
     */
    override fun addCollect() {
        showProgressSuccess(resources.getString(R.string.product_has_been_collected))
    }

    /**
     * Shared failure path for the presenter's requests. It shows the server's message when there
     * is one and a generic resubmit text otherwise.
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
     * Stays null until getGoodsDetails runs. The group-order paths put this whole bean into the
     * intent as a Serializable under "groupGoods".
     */
    var goodsDetailsBean: GroupGoodsDetailsBean? = null
    private fun initData(goodsDetailsBean: GroupGoodsDetailsBean?) {
        this.goodsDetailsBean = goodsDetailsBean
        findViewById<TextView>(R.id.tv_title).text = goodsDetailsBean?.goods_name ?: ""
        findViewById<TextView>(R.id.tvContent).text = goodsDetailsBean?.goods_remark ?: ""
        findViewById<TextView>(R.id.tvPrice).text="$"+goodsDetailsBean?.goods_price
        // Banner slots are the video cover first, when there is one, then the photos in order. For
        // example, a cover plus 3 photos gives 4 slots with the cover at 0, which
        // onItemClick(position) relies on.
        val imageBannerList = arrayListOf<String>();
        if ("" != goodsDetailsBean!!.getVideo_pic()) {
            imageBannerList.add(goodsDetailsBean!!.getVideo_pic())
        }
        //加入图片
        for (i in 0 until goodsDetailsBean!!.photo.size) {
            imageBannerList.add(goodsDetailsBean!!.photo[i].image_url)
        }
        // The three-argument setViewUrls form is used only when slot 0 holds the video cover.
        if ("" != goodsDetailsBean.getVideo_pic()) {
            findViewById<BannerLayout>(R.id.banner).setViewUrls(imageBannerList, null, true)
        } else {
            findViewById<BannerLayout>(R.id.banner).setViewUrls(imageBannerList, null)
        }
        initViewPager(goodsDetailsBean)

//评论
        horiznontalListAdapter!!.replaceData(goodsDetailsBean.comment)
        // This tvBtn label is replaced at the end of initData by the fighting-price text.
        findViewById<TextView>(R.id.tvBtn).text = resources.getString(R.string.open_group) + "（" + goodsDetailsBean.group_num + resources.getString(R.string.people) + "）"
        // A status of 1 turns tvBtn grey and unclickable.
        if(goodsDetailsBean.status==1){
            findViewById<TextView>(R.id.tvBtn).setClickable(false)
            findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.gray_arc_bg)
        }


        // The teams section appears only when there is at least one order. tvGroup counts all
        // orders, so 5 teams read as 5 even though only 3 rows show inline.
        if (goodsDetailsBean.order.size > 0)
        {
            findViewById<TextView>(R.id.tvGroup).text=goodsDetailsBean.order.size.toString()+resources.getString(R.string.group_buying_teams)
        findViewById<LinearLayout>(R.id.llGroup).visibility=View.VISIBLE
        val list = goodsDetailsBean.order
            if (goodsDetailsBean.order.size > 3) {
                findViewById<TextView>(R.id.tvMoreGroup).visibility=View.VISIBLE
                // The list is cut to three rows here, and tvMoreGroup opens the full list in a
                // dialog; for example, 5 orders give 3 inline rows, and "more" shows all 5.
                // replaceData turns every row's last_time into time left, for the dialog too.
                dialogAdapter!!.replaceData(list)
                dialogAdapter!!.getmTimeDownBeanList().subList(3, list.size).clear()
            } else {
                findViewById<TextView>(R.id.tvMoreGroup).visibility=View.GONE
                dialogAdapter!!.replaceData(list)
            }
        } else {
            findViewById<LinearLayout>(R.id.llGroup).visibility=View.GONE
        }

        // Each purchase button shows its own price: goods_price for the original-price purchase
        // and price for the group button.
        findViewById<TextView>(R.id.tvBtnBuy).text=resources.getString(R.string.original_price_purchase)+"$"+goodsDetailsBean.getGoods_price()
        findViewById<TextView>(R.id.tvBtn).text=resources.getString(R.string.fighting_price)+ "$"+goodsDetailsBean.getPrice()
        // The banner listener is attached only after the slot list is built, so taps map to the
        // slots set above.
        findViewById<BannerLayout>(R.id.banner).setOnBannerItemClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //拼团
            R.id.tvBtn -> {
                val intent = Intent(getMContext(), SubmitGroupOrderActivity()::class.java)
                val bundle = Bundle()
                bundle.putSerializable("groupGoods", goodsDetailsBean)
                bundle.putString("group_id", "")
                intent.putExtras(bundle)
                startActivity(intent)
            }
            //立即购买
            R.id.tvBtnBuy -> {
                // Buys one unit through btnAddCart; without loaded details the tap does nothing.
                if (goodsDetailsBean != null) {
                    btnAddCart(goodsDetailsBean!!.goods_id.toString(), "1")
                }
            }
            //评论
            R.id.tvMore -> {

                val intent = Intent(getMContext(), EvaluateActivity()::class.java)
                intent.putExtra("goods_id", goodsDetailsBean?.goods_id.toString())
                intent.putExtra("rank", 0)
                intent.putExtra("comment_count", 0)
                startActivity(intent)

            }
            //返回
            R.id.tvCallBake -> {
                finish()
            }
            //菜单栏
            R.id.imageSet -> {
                onMenu()
            }
            //正在拼团的人
            R.id.tvMoreGroup -> {
                // The dialog gets the bean's full order list, not the trimmed inline list. The
                // team picked there comes back through onDialogBtn.
                val order = goodsDetailsBean!!.order
                val gdialog = GroupDialog(mContext, order)
                gdialog.show()
                gdialog.setiListener(this)
            }

        }

    }


    /**
     * The order of the init calls matters. initFacebook makes shareDialog ready for the menu.
     * initBtn creates the presenter and reads goodsId, both of which getData uses. initView
     * creates horiznontalListAdapter, which initData fills once data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_group_details)
        initFacebook()
        initBtn()
        initView()
        getData()
    }

    private fun initBtn() {
        // This progress dialog is closed by getGoodsDetails or onErrorData.
        showProgressDialog()
        findViewById<ImageView>(R.id.imageSet).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMore).setOnClickListener(this)
        findViewById<ImageView>(R.id.tvCallBake).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMoreGroup).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBtnBuy).setOnClickListener(this)
        goodsDetailsPresenter = GroupGoodsDetailsPresenter(this)
        // goodsId comes from the caller's "goods_id" extra and identifies the product in every
        // request.
        goodsId = intent.getStringExtra("goods_id")

        val mList = ArrayList<GroupGoodsDetailsBean.OrderBean>()
        dialogAdapter = GroupDialogAdapter(mContext, mList)
        findViewById<RecyclerView>(R.id.gRecyclerView).layoutManager = FullyLinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.gRecyclerView).adapter = dialogAdapter
        dialogAdapter.itemClickListener = this

    }

    lateinit var goodsDetailsPresenter: GroupGoodsDetailsPresenter
    var goodsId = ""

    /**
     * Sends the language and the product id as "gid". The result returns through getGoodsDetails
     * or, on failure, onErrorData.
     */
    private fun getData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("gid", goodsId)
        goodsDetailsPresenter.getGoodsDetails(httpParams);
    }

    /**
     * The collect request names the product "goods_id", whereas the details request uses "gid".
     */
    private fun getCollect() {
        showProgressDialog(resources.getString(R.string.collecting))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("goods_id", goodsId)
        goodsDetailsPresenter.addCollect(httpParams)
    }

    var horiznontalListAdapter: GoodsGroupDetailsHoriznontalListAdapter? = null
    /**
     * Gives the banner container a height equal to densityWidth, the same value passed to the
     * comment adapter. It also sets up the comments as a horizontal list that starts empty until
     * initData fills it.
     */
    private fun initView() {
        val imageLis = ArrayList<GroupGoodsDetailsBean.CommentBean>()

        val layoutParams = findViewById<LinearLayout>(R.id.ll_banner).layoutParams
        layoutParams.height = densityWidth
        horiznontalListAdapter = GoodsGroupDetailsHoriznontalListAdapter(R.layout.item_horizontal_goods_details_layout, imageLis, densityWidth)
        val linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.horizontalRecyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.horizontalRecyclerView).adapter = horiznontalListAdapter
    }

    /**
     * Holds the two tab pages: the description built from goods_content and the parameters built
     * from attr.
     */
    var fragments = ArrayList<Fragment>()
    private fun initViewPager(goodsDetailsBean: GroupGoodsDetailsBean) {
        fragments.add(ShopImageFragment.newInstance(goodsDetailsBean.goods_content))
        fragments.add(ParamentersGroupFragment.newInstance(goodsDetailsBean.attr))
        val listTitle = arrayOf(resources.getString(R.string.product_description), resources.getString(R.string.product_parameters))

        findViewById<SlidingTabLayout>(R.id.tabsShop).setViewPager(findViewById(R.id.viewPager), listTitle, this@GroupGoodsDetailsActivity, fragments)
        findViewById<CustomViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // CustomViewPager's height is reset to the selected page each time the tab
                // changes.
                findViewById<CustomViewPager>(R.id.viewPager).resetHeight(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // onPageSelected does not fire for the page shown first, so page 0 is sized here.
        findViewById<CustomViewPager>(R.id.viewPager).resetHeight(0)
    }

    /**
     * Adds the product to the cart with the bean's item_id; the response arrives in addCart.
     */
    private fun btnAddCart(goodsId: String, goods_num: String) {
        showProgressDialog(resources.getString(R.string.submit_an_order))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("goods_id", goodsId)
        httpParams.put("item_id", goodsDetailsBean!!.item_id.toString())
        httpParams.put("goods_num", goods_num)
        goodsDetailsPresenter.addCart(httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        goodsDetailsPresenter.cancelTag()
        // The teams' countdown timer would otherwise run on, holding this activity.
        dialogAdapter.cancelTime()
        // 清空所有缓存
        RichText.clear(mContext)

    }

    /**
     * Opens a two-item drop-down under imageSet: index 0 is Message and index 1 is Share. Only
     * index 1 has an action, which shares a link through the Facebook dialog when that dialog can
     * show link content.
     */
    private fun onMenu() {
        val trm = TopRightMenu(mContext as Activity)
        val menuItems = ArrayList<MenuItem>()
        menuItems.add(MenuItem(R.mipmap.my_message_white, resources.getString(R.string.message)))//要显示的图片，文字
        menuItems.add(MenuItem(R.mipmap.share, resources.getString(R.string.share)))//要显示的图片，文字

        trm.setHeight(300)//设置每个item的高度
                .showIcon(true)//显示菜单图标
                .dimBackground(true)//背景变暗
                .needAnimationStyle(true)//显示动画
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)//设置动画
                .addMenuList(menuItems)
                .setOnMenuItemClickListener { position ->
                    when (position) {
                        1 -> {
                            if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                                val linkContent = ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse("http://f5.market.mi-img.com/download/AppStore/0fc2225aed3f146e9103a7872a639cc7b9508e3af/com.calvira.oso.apk"))
                                        .build()
                                shareDialog!!.show(linkContent)
                            }
                        }
                    }
                }
                .showAsDropDown(findViewById<ImageView>(R.id.imageSet), -225, 0)
    }

    /**
     * Forwards activity results to callbackManager so the share dialog's outcome reaches the
     * callback registered in initFacebook; that method must have run first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Both are created in initFacebook during onCreate; onMenu and onActivityResult dereference
     * them afterwards.
     */
    var callbackManager: CallbackManager? = null
    var shareDialog: ShareDialog? = null
    /**
     * Creates the callback manager and the share dialog, then links them so share results reach
     * the callback object below.
     */
    private fun initFacebook() {
        // 创建回调管理者
        callbackManager = CallbackManager.Factory.create()
        // 创建分享dialog
        shareDialog = ShareDialog(this)
        // 注册回调
        shareDialog!!.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {

            }

            override fun onCancel() {

            }

            override fun onError(error: FacebookException) {

            }
        })
    }

}
