/*
 * Lets the user confirm an order for goods passed in the launching Intent. It loads the first
 * saved address and a shipping fee, then submits the order. initView reads the extras and builds
 * both presenters before initData starts the address and fee requests. Results come back through
 * the CrowdView and GetAddressView callbacks, which fill the views. Submitting needs an address
 * with a non-empty province_name. A created order opens PayBankDialog, whose onUpload opens
 * PayOrderActivity and whose onDismiss closes this screen once an order exists.
 */
package com.calvira.oso.ui.order

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddOrderBean
import com.calvira.oso.bean.AddressListBean
import com.calvira.oso.bean.CalculateShippingFeeBean
import com.calvira.oso.bean.CrowdDetailsBean
import com.calvira.oso.bean.CrowdListBean
import com.calvira.oso.bean.GoodsDetailsBean
import com.calvira.oso.ui.home.presenter.CrowdPresenter
import com.calvira.oso.ui.home.view.CrowdView
import com.calvira.oso.ui.my.AddressActivity
import com.calvira.oso.ui.order.presenter.GetAddressPresenter
import com.calvira.oso.ui.order.view.GetAddressView
import com.calvira.oso.utils.GlideUtils
import com.calvira.oso.utils.StringUtils
import com.calvira.oso.view.PayBankDialog
import com.zhouyou.http.model.HttpParams

class SubmitCrowdOrderActivity : BaseActivity(), View.OnClickListener, PayBankDialog.IListener, CrowdView.View, GetAddressView.View {
    /**
     * Set only in addGroupOrder, so dismissing the pay dialog closes the screen only after an
     * order was created.
     */
    private var isTagUpdate: Boolean = false
    lateinit var presenter: CrowdPresenter
    lateinit var gpresenter: GetAddressPresenter
    private var orderBean: AddOrderBean? = null
    private lateinit var groupGoodsDetailsBean : GoodsDetailsBean
    private var addressListBean: AddressListBean? = null
    private var item_id : String? = ""
    private var goods_num : String? = ""
    /**
     * Goods total from the launching Intent. It is sent as the fee for the shipping request and
     * later added to the returned shipping fee.
     */
    private var price : String? ="0"
    private var gid : String? = ""



    /**
     * Uses only the first returned address, and shows it only when province_name is non-empty. An
     * empty or null list leaves the add-address prompt in place.
     */
    override fun getAddrList(addressListBeans: MutableList<AddressListBean>?) {
        if (addressListBeans != null && addressListBeans.isNotEmpty()) {
            this.addressListBean = addressListBeans[0]

            if (!TextUtils.isEmpty(addressListBean!!.province_name)) {
                findViewById<TextView>(R.id.tvAddress).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAddress).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_name).text = addressListBean!!.consignee
                findViewById<TextView>(R.id.tv_phone).text = addressListBean!!.mobile
                findViewById<TextView>(R.id.tv_address).text = addressListBean!!.province_name + " " + addressListBean!!.address

            }

        }
    }

    override fun getChouOrderList(crowdListBeans: MutableList<CrowdListBean>?) {

    }

    override fun getChouDetail(crowdDetailsBean: CrowdDetailsBean?) {

    }

    /**
     * Keeps the created order for onUpload and flags it for onDismiss before offering payment in
     * PayBankDialog.
     */
    override fun addGroupOrder(addOrderBean: AddOrderBean?) {
        orderBean = addOrderBean
        isTagUpdate = true
        dissmissProgressDialog()
        val gdialog = PayBankDialog(mContext)
        gdialog.setiListener(this)
        gdialog.show()
    }

    override fun calculateShippingFee(feeBean: CalculateShippingFeeBean?) {
        // Ends the progress dialog opened in initView, since the fee request is the last of the
        // startup requests to report back here.
        dissmissProgressDialog()
            if (feeBean!=null) {
                findViewById<TextView>(R.id.tvShopPrice).text = "$" + feeBean.shipping_fee
                // The total is the shipping fee plus price. For example, "5" and "20.5" add to
                // 25.5 before StringUtils.formatFloatNumber formats it.
                findViewById<TextView>(R.id.tvAllPrice).text = "$" + StringUtils.formatFloatNumber(feeBean.shipping_fee!!.toDouble() + price!!.toDouble())
            }
    }
    companion object {
        /**
         * Request code that routes the AddressActivity result to onActivityResult.
         */
        private const val GET_ADDR = 2 // 修改地址
    }

    override fun onDismiss() {
        if (isTagUpdate) {
            finish()
        }
    }

    /**
     * Opens payment for the created order with type "3", then closes this screen. Before an order
     * exists it does nothing.
     */
    override fun onUpload() {
        if (orderBean != null) {
            val intent = Intent(mContext, PayOrderActivity::class.java)
            intent.putExtra("order_id", orderBean!!.order_id)
            intent.putExtra("type", "3")
            startActivity(intent)
            finish()
        }
    }

    /**
     * Shared by both presenters. It hides the progress dialog and shows the message only when one
     * is given.
     */
    override fun onErrorData(error: String?) {
        dissmissProgressDialog()
        if (error != null) {
            showProgressError(error)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> finish()
            R.id.tvSubmit -> {
                // Submitting needs a chosen address with a province name. Otherwise it shows a
                // prompt instead of sending the order.
                if (addressListBean != null && !TextUtils.isEmpty(addressListBean!!.province_name)) {
                    addOrders()
                } else {
                    showInfoWith(resources.getString(R.string.please_select_an_address))
                }
            }
            R.id.llAddAddress -> {
                val intent = Intent(mContext, AddressActivity::class.java)
                intent.putExtra("type", "1")
                startActivityForResult(intent, GET_ADDR)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Reads the picked address from the "address" extra, then redraws the address block
            // from whichever selection is now current.
            requestCode == GET_ADDR -> {
                val addressListBeans = data!!.getSerializableExtra("address") as AddressListBean

                // A returned address without province_name keeps the current selection, or none.
                if (addressListBeans.province_name != null) {
                    this.addressListBean = addressListBeans
                }
                if (!TextUtils.isEmpty(addressListBean?.province_name)) {
                    findViewById<TextView>(R.id.tvAddress).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llAddress).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tv_name).text = addressListBean!!.consignee
                    findViewById<TextView>(R.id.tv_phone).text = addressListBean!!.mobile
                    findViewById<TextView>(R.id.tv_address).text = addressListBean!!.province_name + " " + addressListBean!!.address

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_group_order)

        initView()
    }

    private fun initView() {
        // Dismissed later by calculateShippingFee, addGroupOrder or onErrorData.
        showProgressDialog()
        // The launching Intent must carry a GoodsDetailsBean under "groupGoods", or the cast fails
        // here.
        groupGoodsDetailsBean = intent.getSerializableExtra("groupGoods") as GoodsDetailsBean
        gid = intent.getStringExtra("gid")
        item_id = intent.getStringExtra("item_id")
        goods_num = intent.getStringExtra("goods_num")
        price = intent.getStringExtra("price")
        // Both presenters must exist before initData, because initData starts their requests at
        // once.
        presenter = CrowdPresenter(this)
        gpresenter = GetAddressPresenter(this)


        findViewById<ImageView>(R.id.img_default_return).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAddAddress).setOnClickListener(this)

        findViewById<TextView>(R.id.txt_default_title).text = resources.getString(R.string.submit_order)

        initData()
    }

    private fun initData() {
        GlideUtils.loadErrorImageView(mContext, groupGoodsDetailsBean.original_img, findViewById<ImageView>(R.id.image_top))
        findViewById<TextView>(R.id.tv_title).text = groupGoodsDetailsBean.goods_name
        findViewById<TextView>(R.id.tv_price).text = "$" + groupGoodsDetailsBean.shop_price
        // Shows price alone until calculateShippingFee replaces it with price plus shipping.
        findViewById<TextView>(R.id.tvAllPrice).text = "$" + price

        getAddressData()
        getData()
    }

    private fun getData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        // The goods total is sent as "fee", so the shipping fee returned can depend on it.
        httpParams.put("fee", price)
        presenter.calculateShippingFee(httpParams)
    }

    private fun getAddressData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        gpresenter.getAddrList(httpParams)
    }

    /**
     * Reached only from onClick after the address check, so addressListBean is set. The order is
     * identified by address, goods, gid, item_id and goods_num.
     */
    private fun addOrders() {
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("address_id", addressListBean!!.address_id.toString())
        httpParams.put("goods_id", groupGoodsDetailsBean.goods_id.toString())
        httpParams.put("gid", gid)
        httpParams.put("item_id", item_id)
        httpParams.put("goods_num", goods_num)

        presenter.addGroupOrder(httpParams)
    }
}
