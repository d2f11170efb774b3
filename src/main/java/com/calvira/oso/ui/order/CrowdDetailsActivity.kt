/*
 * Shows one crowdfunding order, chosen by the order_id extra, and lets the user pay for it, cancel
 * it or confirm its receipt. Every onStart calls getData, which asks CrowdOrderListPresenter for
 * the detail. The answer arrives in getChouOrderDetail, which fills in the goods list, the status
 * buttons, the countdown and the funding bar. Button actions go through OrderOperatePresenter: its
 * receive callback reloads the detail and its refund callback closes the screen. orderBean keeps
 * the last loaded detail, and click handling reads its status to pick an action.
 */
package com.calvira.oso.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout

import cn.valtetro.waitview.WaitViewController

import com.calvira.oso.R
import com.calvira.oso.adapter.CrowdOrderDetailsAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.CrowdOrderDetailsBean
import com.calvira.oso.bean.CrowdOrderListBean
import com.calvira.oso.token.TokenManager
import com.calvira.oso.ui.login.LoginActivity
import com.calvira.oso.ui.order.presenter.CrowdOrderListPresenter
import com.calvira.oso.ui.order.presenter.OrderOperatePresenter
import com.calvira.oso.ui.order.view.CrowdOrderListView
import com.calvira.oso.ui.order.view.OrderOperateView
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.TimeUtils
import com.calvira.oso.utils.TimerFMUtils
import com.calvira.oso.view.CancelDialog
import com.calvira.oso.view.PayBankDialog
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_crowd_details.*

/**
 * 订单中心详情
 */
class CrowdDetailsActivity : BaseActivity(), View.OnClickListener, OrderOperateView.View, PayBankDialog.IListener, CrowdOrderListView.View, AdapterView.OnItemClickListener {

    // Created empty in initView and refilled on each detail load; onItemClick reads its list to
    // find the tapped goods_id.
    var orderDetailsAdapter: CrowdOrderDetailsAdapter? = null
    // Read from the launching intent in initView, and stays null if that extra is absent. It is
    // sent with every detail, receive and cancel request and is passed on to payment.
    private var order_id: String? = ""
    // Null until the first detail arrives; the tvUpload click reads its status with !!, so its
    // action needs a finished load.
    private var orderBean: CrowdOrderDetailsBean? = null
    // Only one countdown exists at a time: each load stops the previous one, and onDestroy stops
    // the last one.
    private var timerUtils: TimerFMUtils? = null
    // Both presenters are lateinit and set in initView during onCreate, before onStart first calls
    // getData.
    lateinit var presenter: CrowdOrderListPresenter
    lateinit var opresenter: OrderOperatePresenter

    //点击跳转到详情
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes the adapter's list, whose items are GoodsBean.
        IntentUtils.startGoodsDetailsActivity(this, orderDetailsAdapter!!.list[position].goods_id.toString())
    }

    // Left empty, since this screen only takes the single-order detail.
    override fun getChouOrderList(crowdOrderList: List<CrowdOrderListBean>?) {}

    // Detail callback: it hides the progress dialog and the placeholder children drawn in
    // onCreate. Only for a non-null bean does it store the bean and redraw each section; a null
    // bean leaves the previous content on screen.
    override fun getChouOrderDetail(orderBean: CrowdOrderDetailsBean?) {
        dissmissProgressDialog()
        WaitViewController.from(findViewById<FrameLayout>(R.id.scrollView)).removeChilds()
        if (orderBean != null) {
            this.orderBean = orderBean
            try {
                tvTimes.visibility = View.VISIBLE
                // Seconds left until the project's end_time, e.g. 1000 - 400 = 600. If reading or
                // converting the timestamps throws, the countdown is hidden instead of shown. Each
                // load stops the countdown of the one before.
                timerUtils?.stopTimer()
                timerUtils = TimerFMUtils(this, tvTimes, orderBean.project.end_time.toInt() - TimeUtils.timeStamp().toInt())
                timerUtils!!.startTimer()
            } catch (e: Exception) {
                tvTimes.visibility = View.GONE
            }
            // Passes the order status and order_id to the adapter along with the goods.
            orderDetailsAdapter!!.refreshDatas(
                orderBean.goods,
                orderBean.status,
                order_id
            )


            // Status picks the label and which of tv_one and tvUpload show: 1 offers cancel and
            // pay, 6 offers confirm receipt, 7 offers evaluation, and 2 to 5 show neither. Status
            // 9 also hides llBtn. Any other code leaves the buttons as they were.
            when (orderBean.status) {
                //未付款
                1 -> {
                    tvStatus.text = resources.getString(R.string.unpaid)
                    tv_one.visibility = View.VISIBLE
                    tvUpload.visibility = View.VISIBLE
                    tv_one.text = resources.getString(R.string.cancel_order)
                    tvUpload.text = resources.getString(R.string.online_payment)
                }
                //处理
                2, 3 -> {
                    tvStatus.text = resources.getString(R.string.among_crowdfunding)
                    tv_one.visibility = View.GONE
                    tvUpload.visibility = View.GONE
                }
                //失败
                4 -> {
                    tvStatus.text = resources.getString(R.string.crowdfunding_failure)
                    tv_one.visibility = View.GONE
                    tvUpload.visibility = View.GONE
                }
                //成功
                5 -> {
                    tvStatus.text = resources.getString(R.string.crowdfunding_success)
                    tv_one.visibility = View.GONE
                    tvUpload.visibility = View.GONE
                }
                //运输
                6 -> {
                    tvStatus.text = resources.getString(R.string.shipping)
                    tv_one.visibility = View.GONE
                    tvUpload.visibility = View.VISIBLE
                    tvUpload.text = resources.getString(R.string.confirm_receipt)
                }
                //待评价
                7 -> {
                    tvStatus.text = resources.getString(R.string.wait_for_evaluation)
                    tv_one.visibility = View.GONE
                    tvUpload.visibility = View.VISIBLE
                    tvUpload.text = resources.getString(R.string.go_to_evaluation)
                }
                //完成
                9 -> {
                    tvStatus.text = resources.getString(R.string.order_completion)
                    tv_one.visibility = View.GONE
                    tvUpload.visibility = View.GONE
                    llBtn.visibility = View.GONE
                }
                else -> {}
            }
            //收货人信息
            tvName.text = orderBean.consignee
            tvPhone.text = orderBean.mobile
            tvAddress.text = orderBean.address

            // 订单信息
            tvTarget.text = "$" + (orderBean.project.target_amount)
            // Values are shown as received with a dollar prefix; freight carries "+" and
            // integral_money carries "-".
            tvPayment.text = "$" + orderBean.total_amount
            tvFreight.text = "+$" + orderBean.shipping_price
            tvIntegral.text = "-$" + orderBean.integral_money
            tvOrderNo.text = orderBean.order_sn.toString() + ""
            tvTime.text =
                TimeUtils.timeStamp2Date(orderBean.add_time.toString(), null)
            // A pay_code of 1 shows online payment; any other value shows cash on delivery.
            if (orderBean.pay_code == 1) {
                tvPaymentType.setText(resources.getString(R.string.online_payment))
            } else {
                tvPaymentType.setText(resources.getString(R.string.cash_on_delivery))
            }
            // ratio is a percent string. It is shown as text, then parsed for the bar, capped at
            // 100 and truncated: "87.6" gives 87 and "150" gives 100. Text that is not a number
            // sets the bar to 0.
            tvNum.text = orderBean.project.ratio + "%"
            mProgress.max = 100
            try {
                val d = orderBean.project.ratio.toDouble()
                if (d > 100) {
                    mProgress.progress = 100
                } else {
                    mProgress.progress = d.toInt()
                }
            } catch (e: NumberFormatException) {
                mProgress.progress = 0
                e.printStackTrace()
            }
        }

    }


    override fun onDismiss() {}
    // PayBankDialog callback, reached from the status 1 button: it opens the payment screen with
    // this order_id and type "4".
    override fun onUpload() {
        val intent = Intent(mContext, PayOrderActivity()::class.java)
        intent.putExtra("order_id", order_id)
        intent.putExtra("type", "4")
        startActivity(intent)
    }

    // Callback after the cancel request: the progress dialog is hidden and the screen closes.
    override fun refund() {
        dissmissProgressDialog()
        finish()
    }

    override fun remind() {}

    // Reloads after confirming receipt, so the new status redraws the label and buttons.
    override fun receive() { getData() }

    override fun addComment() {}

    // Null errors are ignored; any other error text is shown through the base error display.
    override fun onErrorData(error: String?) {
        if (error != null) {
            showProgressError(error)
        }
    }

    // Reloading here, and not just once in onCreate, refreshes the order each time the screen
    // returns to view, for example after payment.
    override fun onStart() {
        super.onStart()
        getData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
            // The same button pays for status 1 and confirms receipt for status 6; every other
            // status falls to the empty branch.
            R.id.tvUpload -> when (orderBean!!.status) {
                //未付款
                1 -> {
                    val gdialog = PayBankDialog(mContext)
                    gdialog.setiListener(this)
                    gdialog.show()
                }
                6 -> onReceive(order_id.toString())
                else -> {}
            }
            // Cancelling asks for confirmation first, and only the dialog's btn callback sends the
            // request.
            R.id.tv_one -> {
                val dialog = CancelDialog(
                    mContext,
                    resources.getString(R.string.make_sure_to_delete_the_order)
                )
                dialog.show()
                dialog.setiListener(object : CancelDialog.IListener {
                    override fun btn() {
                        onCancelOrder(order_id.toString())
                    }
                })
            }
            // Customer service needs a login: a logged-in user opens chat with the current
            // orderBean, and anyone else is sent to login.
            R.id.llService -> {
                if (TokenManager.getInstance().isLogin) {
                    IntentUtils.toIMActivity(this, 3, null, null, orderBean)

                } else {
                    IntentUtils.toActivity(this, LoginActivity()::class.java)
                }
            }
            else -> {}
        }
    }

    /**
     * 收货
     */
    private fun onReceive(order_id: String) {
        // The spinner stays up through the receive callback, whose getData reload shows it again
        // until the new detail arrives.
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("order_id", order_id)
        opresenter.receive(httpParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crowd_details)
        initView()

        // Draws placeholder children over scrollView until the first detail callback removes them.
        val builder = WaitViewController.from(findViewById<FrameLayout>(R.id.scrollView))
        builder.renderChilds()

    }


    // The progress dialog shown here is dismissed in getChouOrderDetail.
    private fun getData() {
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("order_id", order_id)
        httpParams.put("lang", BaseApplication.getLang())
        presenter.getChouOrderDetail(httpParams)
    }

    private fun initView() {
        presenter = CrowdOrderListPresenter(this)
        opresenter = OrderOperatePresenter(this)
        // This must run before onStart, because getData sends this id.
        order_id = intent.getStringExtra("order_id")
        img_default_return.setOnClickListener(this)
        tv_one.setOnClickListener(this)
        tvUpload.setOnClickListener(this)
        llService.setOnClickListener(this)
        txt_default_title.text = resources.getString(R.string.order_center)
        orderDetailsAdapter = CrowdOrderDetailsAdapter(mContext, ArrayList(), R.layout.item_classify_layout)
        list_view.adapter = orderDetailsAdapter
        list_view.onItemClickListener = this
    }

    /**
     * 取消订单
     */
    private fun onCancelOrder(order_id: String) {
        // The cancel goes through the presenter's refund call, and its refund callback then closes
        // the screen.
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("order_id", order_id)
        opresenter.refund(httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so that it no longer updates tvTimes once the activity is destroyed.
        timerUtils?.stopTimer()
    }
}
