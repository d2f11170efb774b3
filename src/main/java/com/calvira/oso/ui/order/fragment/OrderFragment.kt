/*
 * Shows one status-filtered, paged list of orders with pull-to-refresh and load-more, and runs
 * actions on single orders from their rows. getData builds the request from page and status and
 * hands it to OrderListPresenter, which answers through getOrderList or onErrorData; page 1
 * replaces the rows and later pages are appended. The fragment is also the listener of the
 * adapter, the pay dialog and OrderOperatePresenter, whose callbacks reload the list, remove a row
 * or show a message. The position field carries a row index from a dialog to the later callback,
 * so it must be set before refund or onUpload runs.
 */
package com.calvira.oso.ui.order.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.OrderListAdapter
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.OrderBean
import com.calvira.oso.bean.OrderListBean
import com.calvira.oso.ui.order.OrderDetailsActivity
import com.calvira.oso.ui.order.PayOrderActivity
import com.calvira.oso.ui.order.presenter.OrderListPresenter
import com.calvira.oso.ui.order.presenter.OrderOperatePresenter
import com.calvira.oso.ui.order.view.OrderListView
import com.calvira.oso.ui.order.view.OrderOperateView
import com.calvira.oso.view.CancelDialog
import com.calvira.oso.view.PayBankDialog
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.fragment_order.*

class OrderFragment : BaseFragment(), OrderListAdapter.IListener, OrderListView.View, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OrderOperateView.View,PayBankDialog.IListener {

    companion object {
        fun newInstance(status: String): OrderFragment {
            return OrderFragment().apply {
                // Sent unchanged as the "status" filter of every list request; it is empty unless
                // set here. The arguments keep it when the system makes the fragment again.
                arguments = Bundle().apply { putString("status", status) }
            }
        }
    }

    // One-based page number sent with each list request; refresh and receive reset it to 1,
    // load-more raises it and a failed load-more lowers it again.
    var page = 1
    lateinit var presenter: OrderListPresenter
    lateinit var opresenter: OrderOperatePresenter
    // Read from the arguments on each access, so it needs no saved state of its own.
    private val status: String get() = arguments?.getString("status") ?: ""
    var orderAdapter: OrderListAdapter? = null
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null

    // Empty because the view interfaces require it and this screen does nothing for it.
    override fun addComment() {

    }

    /**
     * 提醒
     */
    override fun remind() {
       showProgressSuccess(resources.getString(R.string.remind_success))
    }

    /**
     * 收货
     */
    override fun receive() {
        // After a confirmed receipt the whole list is loaded again from page 1, so the order shows
        // its new state.
        dissmissProgressDialog()
        page = 1
        getData()
    }
    override fun onDismiss() {

    }

    override fun onUpload() {
        val intent = Intent(mContext, PayOrderActivity::class.java)
        // Uses the row stored by onOrderBtn type 1 when the pay dialog opened, not a row passed
        // in.
        intent.putExtra("order_id", orderAdapter!!.data[position].order_id.toString())
        intent.putExtra("type", "4")
        startActivity(intent)
    }

    /**
     * 申请退款
     */
    override fun refund() {
        // Removes only the row stored when cancel was confirmed, without reloading; the index is
        // correct only if the list has not changed since then.
        dissmissProgressDialog()
        orderAdapter!!.remove(position)
    }

    // Row index shared between a dialog and the callback that follows it; it is written by the
    // cancel confirmation and by pay button type 1.
    private var position = 0
    /**
     * 取消订单
     */
    override fun onCancel(position: Int, type: Int) {
        val dialog = CancelDialog(mContext, resources.getString(R.string.make_sure_to_delete_the_order))
        dialog.show()
        dialog.setiListener(object : CancelDialog.IListener {
            override fun btn() {
                // Stored only once the user confirms, so cancelling the dialog leaves the previous
                // index in place.
                this@OrderFragment.position = position
                // The cancel request goes out through the operate presenter's refund call, and its
                // answer comes back to refund() above.
                onCancelOrder(orderAdapter!!.data[position].order_id.toString())
            }
        })
    }

    /**
     * 订单操作
     */
    override fun onOrderBtn(position: Int, type: Int) {
        // Type 1 opens the pay dialog, 2 and 3 open details, 4 confirms receipt; any other value
        // does nothing.
        when (type) {
            1 -> {//待支付
                this.position = position
                val gdialog =
                    PayBankDialog(mContext)
                gdialog.setiListener(this)
                gdialog.show()
            }
            2,3 -> {//去查看
                val intent = Intent(mContext, OrderDetailsActivity::class.java)
                intent.putExtra("order_id", orderAdapter!!.data[position].order_id.toString())
                startActivity(intent)
            }
            4 -> {//确认收货
                onReceive(orderAdapter!!.data[position].order_id.toString())
            }
        }
    }

    override fun getOrderDetail(orderBean: OrderBean?) {

    }
    /**
     * SwipeRefreshLayout刷新
     */
    override fun onRefresh() {
        page = 1
        getData()
    }

    /**
     * BaseQuickAdapter 加载更多
     */
    override fun onLoadMoreRequested() {
        page++
        getData()
    }

    override fun onErrorData(error: String?) {
        // Only a failed next page is taken back; a failed order action leaves the page as it is.
        if (orderAdapter!!.isLoading) page--
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null)
            // Stops the pull-to-refresh spinner whether the load came from refresh or not.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        // The adapter shows this view only while the list has no rows, so a failed load on a
        // filled list keeps its rows.
        orderAdapter!!.setEmptyView(errorView)
        orderAdapter!!.loadMoreFail()

        showProgressError(error)
    }

    override fun getOrderList(goodsListBeans: MutableList<OrderListBean>?) {
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null)
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        orderAdapter!!.setEmptyView(noDataView)
        if (page == 1) {
            // A refresh or first load replaces all rows, for example 10 stale rows become the 4
            // just returned.
            orderAdapter!!.replaceData(goodsListBeans!!)
        } else {
            orderAdapter!!.addData(goodsListBeans!!)
        }
        // A full page of 10 means more may follow; with page 2 returning 7 rows they are appended
        // and load-more ends, so no page 3 is asked for.
        if (goodsListBeans.isNotEmpty() && goodsListBeans.size >= 10) {
            orderAdapter!!.loadMoreComplete()
        } else {
            orderAdapter!!.loadMoreEnd(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The synthetic views swipeLayout and recyclerview exist only once the view is created, so
        // setup runs here.
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        presenter = OrderListPresenter(this)
        opresenter = OrderOperatePresenter(this)//订单操作
        swipeLayout.setColorSchemeColors(Color.rgb(247, 69, 62))// varargs color
        swipeLayout.setOnRefreshListener(this)
        orderAdapter = OrderListAdapter(R.layout.item_orders_list, mutableListOf<OrderListBean>(), displayWidth)
        recyclerview.layoutManager = LinearLayoutManager(context)//添加一个垂直列表
        recyclerview.adapter = orderAdapter
        // Binding to recyclerview lets the adapter call onLoadMoreRequested when the end of the
        // list is reached.
        orderAdapter!!.setOnLoadMoreListener(this, recyclerview)//添加加载更多监听
        orderAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        orderAdapter!!.setOnItemClickListener { adapter, view, position ->
            //订单详情
            val intent = Intent(mContext, OrderDetailsActivity::class.java)
            // Takes the clicked row from the lambda argument, not from the shared position field.
            intent.putExtra("order_id", orderAdapter!!.data[position].order_id.toString())
            startActivity(intent)
        }
        orderAdapter!!.setiListener(this)//事件监听
        errorView = getErrorView(recyclerview)
        errorView!!.setOnClickListener {
            // Retries the same page without changing it.
            getData()
        }
        noDataView = getEmptyView(recyclerview)
        noDataView!!.setOnClickListener {
            getData()
        }
        // First load; page is 1 here, so the list is filled by replacing.
        getData()
    }

    /**
     * 加载数据
     */
    private fun getData() {
        //设置加载中的界面
        orderAdapter!!.setEmptyView(getLoadView(recyclerview))
        var params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("status", status)
        params.put("page", page.toString())
        // The page size must stay equal to the 10 checked in getOrderList, or load-more would stop
        // early or never end.
        params.put("num", "10")
        presenter.getOrderList(params)
    }

    /**
     * 取消订单
     */
    private fun onCancelOrder(order_id: String) {
        showProgressDialog()
        var params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("order_id", order_id)
        opresenter.refund(params)
    }

    /**
     * 提醒发货
     */
    private fun onRemind(order_id: String) {
        showProgressDialog()
        var params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("order_id", order_id)
        opresenter.remind(params)
    }

    /**
     * 确认收货
     */
    private fun onReceive(order_id: String) {
        showProgressDialog()
        var params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("order_id", order_id)
        opresenter.receive(params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the list presenter to cancel by its tag once the fragment is destroyed.
        presenter.cancelTag()
    }
}
