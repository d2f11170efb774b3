/*
 * Checks out a set of cart items, passed in as the "cart_ids" intent extra. On start it asks one
 * presenter for the saved addresses and the other for a price calculation, and the callbacks fill
 * the address block, totals and goods list. The user picks voucher or delivery payment with two
 * checkboxes that are kept opposite, may toggle points, and submits. The order callback then
 * either opens the bank dialog, whose upload action leads to the pay screen, or goes to the order
 * list. The chosen address and the last price result are shared between callbacks and click
 * handlers.
 */
package com.calvira.oso.ui.order

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvira.oso.R
import com.calvira.oso.adapter.SubmitOrderAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddOrderBean
import com.calvira.oso.bean.AddressListBean
import com.calvira.oso.bean.BankListBean
import com.calvira.oso.bean.CalculatePriceBean
import com.calvira.oso.ui.my.AddressActivity
import com.calvira.oso.ui.order.presenter.GetAddressPresenter
import com.calvira.oso.ui.order.presenter.OrderPresenter
import com.calvira.oso.ui.order.view.GetAddressView
import com.calvira.oso.ui.order.view.OrderView
import com.calvira.oso.view.ListViewHeight
import com.calvira.oso.view.PayBankDialog
import com.zhouyou.http.model.HttpParams

class SubmitOrderActivity : BaseActivity(), View.OnClickListener, OrderView.View, PayBankDialog.IListener, GetAddressView.View {

    var submitOrderAdapter: SubmitOrderAdapter? = null
    private var addressListBean: AddressListBean? = null
    private var cartIds: String? = ""
    lateinit var presenter: OrderPresenter

    lateinit var calculatePriceBean: CalculatePriceBean
    /**
     * Takes the first saved address as the default. It is drawn only if its province_name is
     * non-empty, so a null list, an empty list or a blank first entry leaves the add-address
     * prompt showing.
     */
    override fun getAddrList(addressListBeans: MutableList<AddressListBean>?) {
        addressListBeans?.apply {
            if (this.isNotEmpty()) {
                this@SubmitOrderActivity.addressListBean = this[0]
                if (!TextUtils.isEmpty(this@SubmitOrderActivity.addressListBean!!.province_name)) {
                    findViewById<TextView>(R.id.tvAddress).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llAddress).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_name).text = this@SubmitOrderActivity.addressListBean!!.consignee
                    findViewById<TextView>(R.id.tv_phone).text = this@SubmitOrderActivity.addressListBean!!.mobile
                    findViewById<TextView>(R.id.tv_address).text =
                            this@SubmitOrderActivity.addressListBean!!.province_name + " " + this@SubmitOrderActivity.addressListBean!!.address
                }
            }
        }
    }

    override fun getBankList(listBeans: MutableList<BankListBean>?) {

    }

    override fun uploadVoucher() {

    }

    lateinit var gpresenter: GetAddressPresenter
    private var orderBean: AddOrderBean? = null
    private var isTagUpdate = false
    /**
     * With voucher payment the created order is kept for onUpload and the bank dialog is shown.
     * isTagUpdate makes a later dismissal close this screen. Otherwise it goes straight to the
     * order list and finishes.
     */
    override fun addOrder(orderBean: AddOrderBean?) {
        if (findViewById<CheckBox>(R.id.cbSelectVoucher).isChecked) {
            this@SubmitOrderActivity.orderBean = orderBean
            isTagUpdate = true
            dissmissProgressDialog()
            val gdialog = PayBankDialog(mContext)
            gdialog.setiListener(this@SubmitOrderActivity)
            gdialog.show()
        } else {
            val intent = Intent(mContext, OrderActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
    /**
     * The flag is set only in addOrder, so this closes the screen only once an order exists.
     */
    override fun onDismiss() {
        if (isTagUpdate) {
            finish()
        }
    }

    /**
     * Opens payment for the created order with type "1". Nothing happens if no order was stored.
     */
    override fun onUpload() {
        if (orderBean != null) {
            val intent = Intent(mContext, PayOrderActivity::class.java)
            intent.putExtra("order_id", orderBean!!.order_id)
            intent.putExtra("type", "1")
            startActivity(intent)
            finish()
        }
    }

    override fun onErrorData(error: String?) {
        dissmissProgressDialog()
        if (error != null) {
            showProgressError(error)
        }
    }

    /**
     * Receives the server's priced cart and replaces the empty adapter list set up in initView.
     * calculatePriceBean is set here and later read by the points checkbox handler.
     */
    override fun calculatePrice(calculatePriceBean: CalculatePriceBean?) {
        dissmissProgressDialog()
        if (calculatePriceBean != null) {
            findViewById<TextView>(R.id.tvSubmit).isClickable = true
            this.calculatePriceBean = calculatePriceBean
            findViewById<TextView>(R.id.tvShopPrice).text = "+$" + calculatePriceBean.shipping_price
            // The check is on text, so only the exact string "0" keeps the points row hidden. For
            // example, "0.00" would still show it.
            if (calculatePriceBean.integral_money != "0") {
                findViewById<LinearLayout>(R.id.llIntegral).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvIntegralMoney).text = "-$" + calculatePriceBean.integral_money
            findViewById<TextView>(R.id.tvAllPrice).text = "$" + calculatePriceBean.total_amount
            // The goods rows come from this response, not from local cart data.
            submitOrderAdapter!!.refreshDatas(calculatePriceBean.order_goods)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
            R.id.cbSelectVoucher -> {
                // By the time onClick runs, the click has already toggled this box. Delivery is
                // then set to the opposite, so after any click on either box exactly one is
                // checked.
                findViewById<CheckBox>(R.id.cbSelectVoucher).isChecked = findViewById<CheckBox>(R.id.cbSelectVoucher).isChecked
                findViewById<CheckBox>(R.id.cbSelectDelivery).isChecked = !findViewById<CheckBox>(R.id.cbSelectVoucher).isChecked
            }
            R.id.cbSelectDelivery -> {
                findViewById<CheckBox>(R.id.cbSelectVoucher).isChecked = !findViewById<CheckBox>(R.id.cbSelectDelivery).isChecked
                findViewById<CheckBox>(R.id.cbSelectDelivery).isChecked = findViewById<CheckBox>(R.id.cbSelectDelivery).isChecked
            }
            R.id.cbSelectIntegral -> {
                // Checked shows order_amount and unchecked shows total_amount. calculatePrice
                // first shows total_amount, the same as the unchecked display.
                if (findViewById<CheckBox>(R.id.cbSelectIntegral).isChecked) {
                    findViewById<TextView>(R.id.tvAllPrice).text = "$" + calculatePriceBean.order_amount
                } else {
                    findViewById<TextView>(R.id.tvAllPrice).text = "$" + calculatePriceBean.total_amount
                }
            }
            R.id.llAddAddress -> {
                val intent = Intent(mContext, AddressActivity::class.java)
                intent.putExtra("type", "1")
                // Request code 2 is the one handled in onActivityResult.
                startActivityForResult(intent, 2)
            }
            R.id.tvSubmit -> {
                // An order needs an address with a province. This guarantees addressListBean is
                // non-null when addOrders reads address_id.
                if (addressListBean == null || TextUtils.isEmpty(addressListBean!!.province_name)) {
                    showInfoWith(resources.getString(R.string.please_select_an_address))
                } else {
                    addOrders()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2 -> {
                // Address picker closed without returning a result
                if (data == null) {
                    // Without this early return, the cast below would fail on a missing extra.
                    return
                }
                val addressListBeans = data.getSerializableExtra("address") as AddressListBean
                // A returned address with a null province_name does not replace the current one.
                // The block below then redraws whatever address is still held.
                if (null != addressListBeans.province_name) {
                    this@SubmitOrderActivity.addressListBean = addressListBeans
                }
                if (!TextUtils.isEmpty(this@SubmitOrderActivity.addressListBean?.province_name)) {
                    findViewById<TextView>(R.id.tvAddress).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llAddress).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_name).text = this@SubmitOrderActivity.addressListBean!!.consignee
                    findViewById<TextView>(R.id.tv_phone).text = this@SubmitOrderActivity.addressListBean!!.mobile
                    findViewById<TextView>(R.id.tv_address).text =
                            this@SubmitOrderActivity.addressListBean!!.province_name + " " + this@SubmitOrderActivity.addressListBean!!.address
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_order)
        initView()
    }

    private fun initView() {
        // The dialog stays up until a price result or an error dismisses it.
        showProgressDialog() //loading

        // cartIds may become null here if the extra is missing. It is sent as-is in both the price
        // and order requests.
        cartIds = intent.getStringExtra("cart_ids")
        presenter = OrderPresenter(this)
        gpresenter = GetAddressPresenter(this)

        findViewById<ImageView>(R.id.img_default_return).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cbSelectVoucher).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cbSelectDelivery).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cbSelectIntegral).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAddAddress).setOnClickListener(this)

        findViewById<TextView>(R.id.txt_default_title).text = resources.getString(R.string.submit_order)
        //initAdapter data
        val mlist: MutableList<CalculatePriceBean.OrderGoodsBean> = ArrayList()
        submitOrderAdapter = SubmitOrderAdapter(mContext, mlist, R.layout.item_classify_layout)
        val mListView = findViewById<ListViewHeight>(R.id.mListView)
        mListView.adapter = submitOrderAdapter
        // Both requests are started from here, and each answers through its own callback
        // (getAddrList or calculatePrice).
        getAddressData()
        getData()
    }

    /**
     * Asks the server to price the selected cart lines in the app's current language. The result
     * arrives in calculatePrice.
     */
    private fun getData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("cart_ids", cartIds)
        presenter.calculatePrice(httpParams)
    }


    private fun getAddressData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        gpresenter.getAddrList(httpParams)
    }

    /**
     * Builds the order from the current UI state, so the checkboxes are read at submit time, not
     * when they were clicked. The reply comes back through addOrder, or through onErrorData on
     * failure.
     */
    private fun addOrders() {
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("cart_ids", cartIds)
        httpParams.put("address_id", addressListBean!!.address_id.toString())
        if (findViewById<CheckBox>(R.id.cbSelectVoucher).isChecked) {
            // payment "1" is voucher and "2" is delivery. This matches the branch in addOrder that
            // decides whether the bank dialog opens.
            httpParams.put("payment", "1")
        } else {
            httpParams.put("payment", "2")
        }
        if (findViewById<CheckBox>(R.id.cbSelectIntegral).isChecked) {
            // pay_points is "1" when the points box is checked and "0" otherwise, independent of
            // the total shown on screen.
            httpParams.put("pay_points", "1")
        } else {
            httpParams.put("pay_points", "0")
        }
        presenter.addOrder(httpParams)
    }
}
