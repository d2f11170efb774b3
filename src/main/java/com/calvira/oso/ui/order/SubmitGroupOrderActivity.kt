/*
 * Drives the confirmation screen for a group-buy order. The goods bean and optional group id
 * arrive as intent extras, and the screen then asks two presenters for the shipping fee and the
 * saved addresses. Presenter callbacks fill the price and address views. The first saved address
 * is used unless the user picks another through AddressActivity, whose result comes back under
 * request code 2. Submitting needs an address with a province name; once the server creates the
 * order, a PayBankDialog either forwards to PayOrderActivity or, when dismissed, closes this
 * screen.
 */
package com.calvira.oso.ui.order

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddCartBean
import com.calvira.oso.bean.AddOrderBean
import com.calvira.oso.bean.AddressListBean
import com.calvira.oso.bean.CalculateShippingFeeBean
import com.calvira.oso.bean.GroupGoodsDetailsBean
import com.calvira.oso.ui.details.presenter.GroupGoodsDetailsPresenter
import com.calvira.oso.ui.details.view.GroupGoodsDetailsView
import com.calvira.oso.ui.my.AddressActivity
import com.calvira.oso.ui.order.presenter.GetAddressPresenter
import com.calvira.oso.ui.order.view.GetAddressView
import com.calvira.oso.utils.GlideUtils
import com.calvira.oso.utils.StringUtils
import com.calvira.oso.view.PayBankDialog
import com.zhouyou.http.model.HttpParams

import kotlinx.android.synthetic.main.activity_submit_group_order.*

class SubmitGroupOrderActivity : BaseActivity(), View.OnClickListener, PayBankDialog.IListener,
    GroupGoodsDetailsView.View, GetAddressView.View {

    // Requests the shipping fee and creates the group order; results come back through
    // calculateShippingFee, addGroupOrder or onErrorData.
    lateinit var presenter: GroupGoodsDetailsPresenter
    lateinit var gpresenter: GetAddressPresenter

    private lateinit var groupGoodsDetailsBean: GroupGoodsDetailsBean  //商品详情
    private var group_id: String? = ""

    private var addressListBean: AddressListBean? = null  //地址
    // Becomes true only after an order has been created, so onDismiss closes the screen only when
    // an order exists.
    private var isTagUpdate: Boolean = false
    // Holds the order returned by addGroupOrder, which onUpload needs for its order_id.
    private var orderBean: AddOrderBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_group_order)

        initView()
    }

    private fun initView() {
        showProgressDialog()
        // The cast to a non-null type throws if the "groupGoods" extra is absent, so callers must
        // always supply it.
        groupGoodsDetailsBean = intent.getSerializableExtra("groupGoods") as GroupGoodsDetailsBean
        group_id = intent.getStringExtra("group_id")
        presenter = GroupGoodsDetailsPresenter(this)
        gpresenter = GetAddressPresenter(this)
        img_default_return.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        llAddAddress.setOnClickListener(this)

        txt_default_title.text = resources.getString(R.string.submit_order)

        initData()
    }

    private fun initData() {
        groupGoodsDetailsBean.apply {
            GlideUtils.loadErrorImageView(getMContext(),original_img,image_top)
            tv_title.text = goods_name
            tv_price.text = "$" + price.toString()
        }
        // Both requests go out back to back. The progress dialog from initView is dismissed by
        // calculateShippingFee or onErrorData, not by the address callback.
        getAddressData()
        getData()
    }

    private fun getData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        // The goods price is sent as the fee base, and the returned shipping_fee is added to it
        // locally in calculateShippingFee.
        httpParams.put("fee", groupGoodsDetailsBean.price)
        presenter.calculateShippingFee(httpParams)
    }

    override fun getGoodsDetails(goodsDetailsBean: GroupGoodsDetailsBean?) {

    }

    override fun addCollect() {

    }

    override fun addCart(addCartBean: AddCartBean?) {

    }

    // For example, a shipping_fee of "5" and a price of 20 show "$5" and "$" plus
    // formatFloatNumber(25.0). A null bean only dismisses the progress dialog.
    override fun calculateShippingFee(feeBean: CalculateShippingFeeBean?) {
        dissmissProgressDialog()
        feeBean?.apply {
            tvShopPrice.text = "$" + shipping_fee
            tvAllPrice.text = "$" + StringUtils.formatFloatNumber(
                    feeBean.shipping_fee.toDouble() + groupGoodsDetailsBean.price.toDouble()
            )
        }
    }

    // If the dialog is dismissed before any order exists, the screen stays open so the user can
    // submit again.
    override fun onDismiss() {
        if (isTagUpdate) {
            finish()
        }
    }

    // Does nothing until addGroupOrder has stored an order. Passing type "2" and then finishing
    // leaves PayOrderActivity in place of this screen.
    override fun onUpload() {
        if(orderBean!=null){
            val intent = Intent(getMContext(), PayOrderActivity().javaClass)
            intent.putExtra("order_id", orderBean!!.order_id)
            intent.putExtra("type", "2")
            startActivity(intent)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.img_default_return -> {
                finish()
            }
            R.id.tvSubmit -> {
                // An address with an empty province_name counts as no address, matching the check
                // used when addresses are displayed.
                if (addressListBean == null || TextUtils.isEmpty(addressListBean!!.province_name)) {
                    showInfoWith(resources.getString(R.string.please_select_an_address))
                    return
                }
                addOrders()
            }
            R.id.llAddAddress -> {
                // Request code 2 is the one onActivityResult handles.
                var intent = Intent(getMContext(), AddressActivity().javaClass)
                intent.putExtra("type", "1")
                startActivityForResult(intent, 2)
            }
        }
    }

    private fun addOrders() {
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        // The non-null assertion relies on the address check in onClick, the only caller.
        httpParams.put("address_id", addressListBean!!.address_id.toString())
        httpParams.put("gid", groupGoodsDetailsBean.gid.toString())
        // group_id is sent only when non-empty; otherwise the request carries just the address and
        // goods ids.
        if (!TextUtils.isEmpty(group_id)) {
            httpParams.put("group_id", group_id)
        }
        presenter.addGroupOrder(httpParams)
    }

    override fun getAddrList(addressListBeans: MutableList<AddressListBean>?) {
        // Takes the first entry. A null or empty list leaves the "add address" placeholder visible
        // and addressListBean null.
        if (addressListBeans != null && addressListBeans.isNotEmpty()) {
            addressListBean = addressListBeans[0]
            if (!TextUtils.isEmpty(addressListBean!!.province_name)) {
                tvAddress.visibility = View.GONE
                llAddress.visibility = View.VISIBLE

                tv_name.text = addressListBean!!.consignee
                tv_phone.text = addressListBean!!.mobile
                tv_address.text = addressListBean!!.province_name + " " + addressListBean!!.address
            }
        }
    }

    private fun getAddressData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        gpresenter.getAddrList(httpParams)
    }

    // The order is stored before the dialog appears, so both dialog callbacks see it.
    override fun addGroupOrder(addOrderBean: AddOrderBean?) {
        orderBean = addOrderBean
        isTagUpdate=true
        dissmissProgressDialog()
        val gdialog = PayBankDialog(getMContext())
        gdialog.setiListener(this@SubmitGroupOrderActivity)
        gdialog.show()
    }

    override fun onErrorData(error: String?) {
        dissmissProgressDialog()
        // A null error only dismisses the dialog and shows nothing.
        error?.apply { showProgressError(error) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The picked address replaces the current one only when its province_name is non-null.
            // Otherwise the earlier selection stays and the views are redrawn from it.
            2 -> {
                val addressListBeans: AddressListBean =
                    data!!.getSerializableExtra("address") as AddressListBean
                addressListBeans.province_name?.apply {
                    addressListBean = addressListBeans
                }

                if (!TextUtils.isEmpty(addressListBean?.province_name)) {
                    tvAddress.visibility = View.GONE
                    llAddress.visibility = View.VISIBLE

                    tv_name.text = addressListBean!!.consignee
                    tv_phone.text = addressListBean!!.mobile
                    tv_address.text =
                        addressListBean!!.province_name + " " + addressListBean!!.address
                }
            }
        }
    }
}
