/*
 * Shows the details of one order, whose id comes from the starting intent, and offers actions that
 * depend on the order status. onCreate sets the layout and calls initView, which creates both
 * presenters, reads order_id, wires clicks and attaches an empty goods adapter. onStart then calls
 * getData each time the screen becomes visible, so coming back from payment reloads the order.
 * OrderListPresenter answers through getOrderDetail, which fills the adapter and sets the status
 * text and the two action buttons. OrderOperatePresenter answers through receive, which reloads
 * the order, and refund, which closes the screen.
 */
package com.calvira.oso.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetro.waitview.WaitViewController

import com.calvira.oso.R
import com.calvira.oso.adapter.OrderDetailsAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.OrderBean
import com.calvira.oso.bean.OrderListBean
import com.calvira.oso.token.TokenManager
import com.calvira.oso.ui.login.LoginActivity
import com.calvira.oso.ui.order.presenter.OrderListPresenter
import com.calvira.oso.ui.order.presenter.OrderOperatePresenter
import com.calvira.oso.ui.order.view.OrderListView
import com.calvira.oso.ui.order.view.OrderOperateView
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.TimeUtils
import com.calvira.oso.view.CancelDialog
import com.calvira.oso.view.ListViewHeight
import com.calvira.oso.view.PayBankDialog
import com.zhouyou.http.model.HttpParams

class OrderDetailsActivity : BaseActivity(), View.OnClickListener, OrderListView.View, OrderOperateView.View, com.calvira.oso.view.PayBankDialog.IListener, AdapterView.OnItemClickListener {

    /**
     * Null until getOrderDetail receives a non-null bean; onClick reads its status to decide what
     * tvUpload does, and the service chat receives it.
     */
    private var orderBean: OrderBean? = null
    /**
     * Both presenters are created in initView during onCreate; onStart always comes after
     * onCreate, so getData can use presenter.
     */
    lateinit var presenter: OrderListPresenter
    lateinit var opresenter: OrderOperatePresenter
    var orderDetailsAdapter: OrderDetailsAdapter? = null
    /**
     * Replaced in initView by the "order_id" intent extra, which is null if the extra is absent;
     * this value is sent in every request and passed to the adapter and PayOrderActivity.
     */
    private var order_id: String? = ""
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes the adapter's current list, which getOrderDetail replaces through
        // refreshDatas.
        val goodsBean = orderDetailsAdapter!!.getList()[position]
        IntentUtils.startGoodsDetailsActivity(this, goodsBean.goods_id.toString())
    }

    override fun onDismiss() {

    }

    /**
     * Called by PayBankDialog's listener after the user chooses to pay; it opens PayOrderActivity
     * with this order id and type "4".
     */
    override fun onUpload() {
        val intent = Intent(getMContext(), PayOrderActivity().javaClass)
        intent.putExtra("order_id", order_id)
        intent.putExtra("type", "4")
        startActivity(intent)
    }

    /**
     * Runs after a successful cancel request: it hides the progress dialog and closes the screen.
     */
    override fun refund() {
        dissmissProgressDialog()
        finish()
    }

    override fun remind() {

    }

    /**
     * After receipt is confirmed, the order is reloaded so the status text and buttons show the
     * new status.
     */
    override fun receive() {
        getData()
    }

    override fun addComment() {

    }

    /**
     * A null error message is ignored.
     */
    override fun onErrorData(error: String?) {
        if (error != null) {
            showProgressError(error)
        }
    }

    override fun getOrderList(orderList: MutableList<OrderListBean>?) {

    }

    /**
     * Runs on first display and on every return to this screen, so the details are always fetched
     * again.
     */
    override fun onStart() {
        super.onStart()
        getData()
    }

    override fun getOrderDetail(orderBean: OrderBean?) {
        dissmissProgressDialog()
        // The wait-view placeholders are removed even when the bean is null.
        WaitViewController.from(findViewById<FrameLayout>(R.id.scrollView)).removeChilds()
        if (orderBean != null) {
            this.orderBean=orderBean
            orderDetailsAdapter!!.refreshDatas(orderBean.goods,orderBean.status,order_id)
            // Statuses 2 and 3 share one branch; a status with no branch here leaves the status
            // text and buttons unchanged.
            when (orderBean.status) {
                1 -> {//待付款
                    findViewById<TextView>(R.id.tvStatus).setText(resources.getString(R.string.unpaid))
                    findViewById<TextView>(R.id.tv_one).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tvUpload).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_one).setText(resources.getString(R.string.cancel_order))
                    findViewById<TextView>(R.id.tvUpload).setText(resources.getString(R.string.online_payment))
                }
                2,3 -> {//待审核
                    findViewById<TextView>(R.id.tvStatus).setText(resources.getString(R.string.wait_for_reviewing))
                    findViewById<TextView>(R.id.tv_one).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tvUpload).setVisibility(View.GONE)
                }
                4 -> {//待收货
                    findViewById<TextView>(R.id.tvStatus).setText(resources.getString(R.string.wait_for_receiving))
                    findViewById<TextView>(R.id.tv_one).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tvUpload).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tvUpload).setText(resources.getString(R.string.confirm_receipt))
                }
                5 -> {//待评价
                    findViewById<TextView>(R.id.tvStatus).setText(resources.getString(R.string.wait_for_evaluation))
                    findViewById<TextView>(R.id.tv_one).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tvUpload).setVisibility(View.GONE)
                }
                9 -> {//已完成
                    findViewById<TextView>(R.id.tvStatus).setText(resources.getString(R.string.order_completion))
                    findViewById<TextView>(R.id.tv_one).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tvUpload).setVisibility(View.GONE)
                    // Only status 9 hides the whole button bar.
                    findViewById<LinearLayout>(R.id.llBtn).setVisibility(View.GONE)
                }
            }
            findViewById<TextView>(R.id.tvName).setText(orderBean.consignee)
            findViewById<TextView>(R.id.tvPhone).setText(orderBean.mobile)
            findViewById<TextView>(R.id.tvAddress).setText(orderBean.address)
            // Amounts are shown with a "$" prefix; freight is marked "+" and the integral
            // deduction "-".
            findViewById<TextView>(R.id.tvPayment).setText("$"+orderBean.total_amount)
            findViewById<TextView>(R.id.tvFreight).setText("+$"+orderBean.shipping_price)
            findViewById<TextView>(R.id.tvIntegral).setText("-$"+orderBean.integral_money)
            findViewById<TextView>(R.id.tvOrderNo).setText(orderBean.order_sn+"")
            findViewById<TextView>(R.id.tvTime).setText(TimeUtils.timeStamp2Date(orderBean.add_time.toString(), null))
            // A pay_code of 1 shows online payment; any other value shows cash on delivery.
            if (orderBean.pay_code == 1) {
                findViewById<TextView>(R.id.tvPaymentType).setText(resources.getString(R.string.online_payment))
            } else {
                findViewById<TextView>(R.id.tvPaymentType).setText(resources.getString(R.string.cash_on_delivery))
            }

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {//返回
                finish()
            }
            R.id.tvUpload -> {
                // Only statuses 1 and 4 have an action here: 1 opens the pay dialog, whose
                // listener leads to onUpload, and 4 sends a confirm-receipt request.
                when (orderBean!!.status) {
                    1 -> {//待付款
                        val gdialog = com.calvira.oso.view.PayBankDialog(getMContext())
                        gdialog.setiListener(this)
                        gdialog.show()
                    }
                    4 -> {//待收货
                        onReceive(order_id.toString())
                    }
                }
            }
            R.id.tv_one -> {//取消订单
                // The cancel request is sent only when the user confirms in the dialog, through
                // btn().
                val cancelDialog = com.calvira.oso.view.CancelDialog(getMContext(), resources.getString(R.string.make_sure_to_delete_the_order))
                cancelDialog.show()
                cancelDialog.setiListener(object : com.calvira.oso.view.CancelDialog.IListener {
                    override fun btn() {
                        onCancelOrder(order_id.toString())
                    }

                })

            }
            R.id.llService -> {//客服
                // A logged-in user opens the chat with this order attached; otherwise the login
                // screen opens.
                val contain = TokenManager.getInstance()
                if (contain.isLogin()) {
                    IntentUtils.toIMActivity(this, 2, null, orderBean, null)
                } else {
                    IntentUtils.toActivity(this, LoginActivity().javaClass)
                }
            }

        }
    }

    /*
  确认收货
   */
    private fun onReceive(order_id: String) {
        // On success, receive() is called back and reloads the order through getData.
        showProgressDialog()
        var params: HttpParams = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("order_id", order_id)
        opresenter.receive(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        initView()
        // The placeholders stay visible until the first getOrderDetail removes them.
        WaitViewController.from(findViewById<FrameLayout>(R.id.scrollView)).renderChilds()
    }

    /**
     * The progress dialog shown here is dismissed in getOrderDetail.
     */
    private fun getData() {
        showProgressDialog()
        var params = HttpParams()
        params.put("order_id", order_id)
        params.put("lang", BaseApplication.getLang())
        presenter.getOrderDetail(params)

    }

    private fun initView() {
        presenter = OrderListPresenter(this)
        opresenter = OrderOperatePresenter(this)
        // Must be read before onStart calls getData, because getData sends this id.
        order_id = intent.getStringExtra("order_id")
        findViewById<ImageView>(R.id.img_default_return).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_one).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUpload).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llService).setOnClickListener(this)


        findViewById<TextView>(R.id.txt_default_title).setText(resources.getString(R.string.order_center))

        // The adapter starts empty and gets the order's goods in getOrderDetail.
        val mlist = ArrayList<OrderBean.GoodsBean>()
        orderDetailsAdapter = OrderDetailsAdapter(getMContext(), mlist, R.layout.item_classify_layout)
        findViewById<ListViewHeight>(R.id.list_view).setAdapter(orderDetailsAdapter)
        findViewById<ListViewHeight>(R.id.list_view).setOnItemClickListener(this)
    }

    /*
       取消订单
        */
    private fun onCancelOrder(order_id: String) {
        showProgressDialog()
        var params: HttpParams = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("order_id", order_id)
        // A cancel goes through opresenter.refund; on success, refund() closes this screen.
        opresenter.refund(params)
    }

}
