/*
 * Shows one group-buy order. Each onStart asks the list presenter for the order's details, using
 * the order_id taken from the launching intent, and getGroupOrderDetail fills the screen from the
 * returned bean. The status number picks the status label and sets which of the two action buttons
 * appear and what they say. onClick routes tvUpload by that same status to payment, receipt or
 * evaluation, and routes tv_one to a cancel dialog. These actions go through the operate
 * presenter: its receive callback reloads the details and its refund callback closes the screen.
 */
package com.calvira.oso.ui.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import cn.valtetro.waitview.WaitViewController

import com.calvira.oso.R
import com.calvira.oso.adapter.GroupOrderDetailsAdapter
import com.calvira.oso.adapter.GroupOrderHAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.GroupDetailsOrderBean
import com.calvira.oso.bean.GroupOrderListBean
import com.calvira.oso.ui.order.presenter.GroupOrderListPresenter
import com.calvira.oso.ui.order.presenter.OrderOperatePresenter
import com.calvira.oso.ui.order.view.GroupOrderListView
import com.calvira.oso.ui.order.view.OrderOperateView
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.TimeUtils
import com.calvira.oso.utils.TimerFMUtils
import com.calvira.oso.view.CancelDialog
import com.calvira.oso.view.PayBankDialog
import com.zhouyou.http.model.HttpParams

import kotlinx.android.synthetic.main.activity_group_order_details.*

import java.util.ArrayList

class GroupOrderDetailsActivity : BaseActivity(), View.OnClickListener, OrderOperateView.View, PayBankDialog.IListener, GroupOrderListView.View, AdapterView.OnItemClickListener {

    /**
     * Both presenters are built in initView, which onCreate runs before onStart first calls
     * getData, so they exist before any request goes out.
     */
    lateinit var presenter: GroupOrderListPresenter
    lateinit var opresenter: OrderOperatePresenter

    /**
     * This is declared nullable but is set in initView. onItemClick and getGroupOrderDetail
     * dereference it with !!.
     */
    var orderDetailsAdapter: GroupOrderDetailsAdapter?=null
    /**
     * Holds the "order_id" intent extra. It is sent as the order_id parameter of every request and
     * passed on to PayOrderActivity.
     */
    private var order_id: String? = ""
    /**
     * This is set only when a non-null detail arrives. onClick reads its status to decide what
     * tvUpload does.
     */
    private var orderBean: GroupDetailsOrderBean? = null
    private var timerUtils: TimerFMUtils? = null
    private lateinit var orderAdapter: GroupOrderHAdapter
    /**
     * The avatar list is shared by reference with orderAdapter. Clearing and refilling it, then
     * calling notifyDataSetChanged, redraws the horizontal strip.
     */
    private var mlist: MutableList<String>? = null

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // position indexes the adapter's list, which refreshDatas fills from orderBean.goods.
        IntentUtils.startGoodsDetailsActivity(this,orderDetailsAdapter!!.list[position].goods_id.toString())

    }

    /**
     * The interface requires this method, but this screen only requests details, so list results
     * are ignored.
     */
    override fun getGroupOrderList(groupOrderList: MutableList<GroupOrderListBean>?) {

    }

    override fun getGroupOrderDetail(orderBean:  GroupDetailsOrderBean?) {
        // Ends the progress dialog shown by getData and removes the waiting placeholder rendered
        // in onCreate, even when the bean is null.
        dissmissProgressDialog()
        WaitViewController.from(scrollView).removeChilds()
        if (orderBean != null) {
            this.orderBean = orderBean
            mlist!!.clear()
            // Each load stops the countdown of the one before.
            timerUtils?.stopTimer()
            // A last_time of 0 means there is no deadline, so no timer runs and tvTimes is hidden.
            if (orderBean.tuan.last_time != 0) {
                tvTimes.visibility=View.VISIBLE
                // The remaining time is last_time minus the current TimeUtils.timeStamp. For
                // example, last_time 1000 and now 940 give 60.
                timerUtils = TimerFMUtils(this, tvTimes, orderBean.tuan.last_time - Integer.valueOf(TimeUtils.timeStamp()))
                timerUtils!!.startTimer()
            }else{
                tvTimes.visibility=View.GONE
            }
            // With an empty team the whole strip is hidden, so open slots appear only when at
            // least one member exists.
            if (orderBean.team.isEmpty()) {
                rl.visibility=View.GONE
            } else {
                rl.visibility=View.VISIBLE
                // Member head_pic entries come first, then tuan.num open slots. For example, 2
                // members and num 3 give 5 entries.
                for (i in 0 until orderBean.team.size) {
                    mlist!!.add(orderBean.team[i].head_pic)
                }
                try {
                    // "1" marks a free slot still open in the group
                    if (orderBean.tuan.num > 0) {
                        for (i in 0 until orderBean.tuan.num) {
                            mlist!!.add("1")
                        }
                    }
                } catch (e: Exception) {

                }
            }
            orderAdapter.notifyDataSetChanged()
            // Passes the status and order_id to the goods adapter along with the goods list.
            orderDetailsAdapter!!.refreshDatas(orderBean.goods,orderBean.status,order_id)
            // A status code not handled here leaves the label and buttons as the layout or an
            // earlier load set them.
            when (orderBean.status) {
                1 -> {
                    tvStatus.text = resources.getString(R.string.unpaid)
                    tv_one.visibility=View.VISIBLE
                    tvUpload.visibility=View.VISIBLE
                    tv_one.text=resources.getString(R.string.cancel_order)
                    tvUpload.text=resources.getString(R.string.online_payment)

                }
                2, 3 -> {
                    tvStatus.text = resources.getString(R.string.to_be_a_group)
                    tv_one.visibility=View.GONE
                    tvUpload.visibility=View.VISIBLE
                    tvUpload.text=resources.getString(R.string.share)

                }
                4 -> {
                    tvStatus.text = resources.getString(R.string.has_become_a_group)
                    tv_one.visibility=View.GONE
                    tvUpload.visibility=View.GONE

                }
                5 -> {
                    tvStatus.text = resources.getString(R.string.wait_for_receiving)
                    tv_one.visibility=View.GONE
                    tvUpload.visibility=View.VISIBLE
                    tvUpload.text=resources.getString(R.string.confirm_receipt)

                }
                6 -> {
                    tvStatus.text = resources.getString(R.string.wait_for_evaluation)
                    tv_one.visibility=View.GONE
                    tvUpload.visibility=View.VISIBLE
                    tvUpload.text=resources.getString(R.string.go_to_evaluation)

                }
                9->{
                    tvStatus.text = resources.getString(R.string.order_completion)
                    tv_one.visibility=View.GONE
                    tvUpload.visibility=View.GONE
                    // Only status 9 hides the whole llBtn row. The other branches toggle just its
                    // two buttons, and none of them shows llBtn again.
                    llBtn.visibility=View.GONE
                }
            }
            tvName.text = orderBean.consignee
            tvPhone.text = orderBean.mobile
            tvAddress.text = orderBean.address
            // Amounts are appended after the currency sign exactly as the bean holds them, with no
            // formatting.
            tvPayment.text = "$" + orderBean.total_amount
            tvFreight.text = "+$" + orderBean.shipping_price
            tvIntegral.text = "-$" + orderBean.integral_money
            tvOrderNo.text = "" + orderBean.order_sn
            tvTime.text = TimeUtils.timeStamp2Date(orderBean.add_time.toString(), null)

            // A pay_code of 1 means online payment. Any other value is shown as cash on delivery.
            if (orderBean.pay_code == 1) {
                tvPaymentType.text = resources.getString(R.string.online_payment)
            } else {
                tvPaymentType.text = resources.getString(R.string.cash_on_delivery)
            }
        }
    }

    /**
     * A null error shows nothing.
     */
    override fun onErrorData(error: String?) {
        if (error != null) {
            showProgressError(error)
        }
    }

    /**
     * Loading here rather than in onCreate refetches every time the screen becomes visible again,
     * such as after returning from payment or evaluation.
     */
    override fun onStart() {
        super.onStart()
        getData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> finish()
            R.id.tvUpload -> {
                // This uses the same status codes as getGroupOrderDetail. Status 1 opens the
                // payment dialog, whose onUpload starts PayOrderActivity. Status 5 confirms
                // receipt. Status 6 evaluates the first goods item.
                if (orderBean!!.status == 1) {
                    var gdialog = PayBankDialog(getMContext())
                    gdialog.setiListener(this)
                    gdialog.show()
                }else if (orderBean!!.status == 5){
                    onReceive(order_id.toString())
                }else if (orderBean!!.status == 6){
                    // goods[0] throws on an empty goods list. The exception is caught, so the
                    // click then does nothing.
                    try {
                        IntentUtils.startEvaluateOrderActivity(this,
                            orderBean!!.goods[0].goods_id.toString(),
                            order_id.toString(),
                            orderBean!!.goods[0].original_img,
                            orderBean!!.goods[0].goods_name
                        )
                    }catch (e:Exception){

                    }
                }
            }
            R.id.tv_one -> {
                // Confirming the dialog calls onCancelOrder, which sends a refund request. The
                // refund callback then closes this screen.
                var dialog = CancelDialog(getMContext(), resources.getString(R.string.make_sure_to_delete_the_order))
                dialog.show()
                dialog.setiListener(object : CancelDialog.IListener {
                    override fun btn() {
                        onCancelOrder(order_id.toString())
                    }
                })
            }
        }
    }
    /**
     * The parameter shadows the order_id field and is passed the field's value as a string.
     */
    private fun onReceive(order_id: String) {
        showProgressDialog()
        var httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("order_id", order_id)
        opresenter.receive(httpParams)
    }

    override fun addComment() {
    }

    /**
     * After receipt is confirmed, the details are reloaded so the status and buttons reflect the
     * new state.
     */
    override fun receive() {
        getData()
    }

    /**
     * A successful cancel closes the screen instead of reloading it.
     */
    override fun refund() {
        dissmissProgressDialog()
        finish()
    }

    override fun remind() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_order_details)
        initView()
        initHView()
        // Shows a waiting placeholder over scrollView until the first detail response removes it.
        WaitViewController.from(scrollView).renderChilds()
    }

    /**
     * Called by PayBankDialog through IListener. It opens the payment screen with the order id and
     * type "4".
     */
    override fun onUpload() {
        startActivity(Intent(getMContext(), PayOrderActivity::class.java)
            .putExtra("order_id",order_id)
            .putExtra("type","4"))
    }

    override fun onDismiss() {
    }

    private fun initHView() {
        mlist = ArrayList<String>()
        // The adapter gets the shared mlist and the screen width from getDensityWidth.
        orderAdapter = GroupOrderHAdapter(R.layout.item_group_order_top, mlist, getDensityWidth())
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = orderAdapter
    }

    private fun getData() {
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("order_id", order_id)
        httpParams.put("lang", BaseApplication.getLang())
        presenter.getGroupOrderDetail(httpParams)
    }

    private fun initView() {
        presenter = GroupOrderListPresenter(this)
        opresenter = OrderOperatePresenter(this)
        order_id = intent.getStringExtra("order_id")
        img_default_return.setOnClickListener(this)
        tv_one.setOnClickListener(this)
        tvUpload.setOnClickListener(this)
        txt_default_title.text = resources.getString(R.string.order_center)
        // This local list shadows the mlist field. It holds goods rows and stays empty until
        // refreshDatas fills the adapter.
        var mlist = ArrayList<GroupDetailsOrderBean.GoodsBean>()
        orderDetailsAdapter = GroupOrderDetailsAdapter(getMContext(), mlist, R.layout.item_classify_layout)
        list_view.adapter = orderDetailsAdapter
        list_view.setOnItemClickListener(this)
    }
    private fun onCancelOrder(order_id: String) {
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("order_id", order_id)
        opresenter.refund(httpParams)
    }

    /**
     * Stops the countdown so it no longer updates tvTimes after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerUtils?.stopTimer()
    }
}
