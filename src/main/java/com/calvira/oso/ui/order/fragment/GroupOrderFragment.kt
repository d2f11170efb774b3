/*
 * Shows one status's group orders in a paged, pull-to-refresh list and runs order actions on its
 * rows. initView builds two presenters and the adapter, then getData asks GroupOrderListPresenter
 * for one page of ten rows, filtered by the "status" argument. The presenter answers through
 * getGroupOrderList or onErrorData. The shared `page` counter decides whether a response replaces
 * or extends the list. The shared `position` field carries the chosen row from onOrderBtn or
 * onCancel to the later callbacks onUpload and refund, while OrderOperatePresenter runs refund and
 * receive.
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
import com.calvira.oso.adapter.GroupOrderListAdapter
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.GroupDetailsOrderBean
import com.calvira.oso.bean.GroupOrderListBean
import com.calvira.oso.ui.order.EvaluateOrderActivity
import com.calvira.oso.ui.order.GroupOrderDetailsActivity
import com.calvira.oso.ui.order.PayOrderActivity
import com.calvira.oso.ui.order.presenter.GroupOrderListPresenter
import com.calvira.oso.ui.order.presenter.OrderOperatePresenter
import com.calvira.oso.ui.order.view.GroupOrderListView
import com.calvira.oso.ui.order.view.OrderOperateView
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.view.CancelDialog
import com.calvira.oso.view.PayBankDialog
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.fragment_order.*

class GroupOrderFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, GroupOrderListView.View, GroupOrderListAdapter.IListener,
    OrderOperateView.View, PayBankDialog.IListener {
    lateinit var presenter: GroupOrderListPresenter
    // Read from the arguments on every access, so it falls back to an empty string when the
    // arguments or the key are missing.
    private val status: String get() = arguments?.getString("status") ?: ""
    // One-based page sent with each request; the value 1 means the response replaces the list
    // instead of being appended.
    var page = 1
    var orderAdapter: GroupOrderListAdapter? = null
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null
    // Row index saved before a dialog or request, and read later by onUpload and refund.
    private var position = 0
    lateinit var opresenter: OrderOperatePresenter

    companion object {
        /**
         * Stores the status in the arguments bundle, which the framework restores when it
         * recreates the fragment.
         */
        fun newInstance(
            status: String
        ): GroupOrderFragment {
            var fragment = GroupOrderFragment()
            fragment.arguments = Bundle().apply { putString("status", status) }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        presenter = GroupOrderListPresenter(this)
        opresenter = OrderOperatePresenter(this)
        swipeLayout.setColorSchemeColors(Color.rgb(247, 69, 62))
        swipeLayout.setOnRefreshListener(this)
        var mlist: MutableList<GroupOrderListBean> = arrayListOf()
        orderAdapter = GroupOrderListAdapter(R.layout.item_group_orders_list, mlist, displayWidth)
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = orderAdapter
        orderAdapter!!.setOnLoadMoreListener(this, recyclerview)
        orderAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        orderAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                var intent = Intent(mContext, GroupOrderDetailsActivity::class.java)
                // The order id goes to the details screen as a string extra.
                intent.putExtra("order_id", (orderAdapter!!.data[position]).order_id.toString())
                startActivity(intent)
            }
        })
        orderAdapter!!.setiListener(this)
        // Error and empty views are built once here and swapped in as the adapter's empty view by
        // the callbacks below.
        errorView = getErrorView(recyclerview)
        // Tapping retries with the current page value; onErrorData has taken back a failed later
        // page.
        errorView!!.setOnClickListener {
            getData()
        }
        noDataView = getEmptyView(recyclerview)
        noDataView!!.setOnClickListener {
            getData()
        }
        getData()
    }

    private fun getData() {
        // The loading view shows only while the list has no rows, which is a first load or a load
        // after an error.
        orderAdapter!!.setEmptyView(getLoadView(recyclerview))
        var httpParams: HttpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("status", status)
        httpParams.put("page", page.toString())
        // Page size 10 must match the threshold in getGroupOrderList that detects the last page.
        httpParams.put("num", "10")
        presenter.getGroupOrderList(httpParams)
    }

    private fun onCancelOrder(order_id: String) {
        showProgressDialog()
        var httpParams: HttpParams? = HttpParams()
        httpParams!!.put("lang", BaseApplication.getLang())
        httpParams!!.put("order_id", order_id)
        // The result returns through refund() or onErrorData.
        opresenter.refund(httpParams)
    }

    private fun onReceive(order_id: String) {
        showProgressDialog()
        var httpParams: HttpParams? = HttpParams()
        httpParams!!.put("lang", BaseApplication.getLang())
        httpParams!!.put("order_id", order_id)
        opresenter.receive(httpParams)
    }

    override fun getGroupOrderList(goodsListBeans: MutableList<GroupOrderListBean>?) {
        if (swipeLayout != null) {
            swipeLayout.isRefreshing = false
        }
        // After a successful response, an empty list shows the tap-to-reload empty view.
        orderAdapter!!.setEmptyView(noDataView)
        if (page == 1) {
            orderAdapter!!.replaceData(goodsListBeans!!)
        } else {
            orderAdapter!!.addData(goodsListBeans!!)
        }
        // A short page ends paging: if page 3 returns 4 rows, loadMoreEnd(false) stops further
        // loads and keeps the end footer visible, while a full page of 10 lets the next scroll
        // request page 4.
        if (goodsListBeans?.isNullOrEmpty()!! || goodsListBeans!!.size < 10) {
            orderAdapter!!.loadMoreEnd(false)
        } else {
            orderAdapter!!.loadMoreComplete()
        }

    }

    override fun getGroupOrderDetail(orderBean: GroupDetailsOrderBean?) {
    }

    override fun onRefresh() {
        // Resetting to 1 makes the next response replace the whole list.
        page = 1
        getData()
    }

    override fun onLoadMoreRequested() {
        // The page advances before the request, so a failed load must take it back.
        page++
        getData()
    }

    override fun onErrorData(error: String?) {
        // Only a failed next page is taken back; a failed order action leaves the page as it is.
        if (orderAdapter!!.isLoading) page--
        showProgressError(error)
        if (swipeLayout != null) {
            swipeLayout.isRefreshing = false
        }
        // loadMoreFail lets the footer retry the same page.
        orderAdapter!!.setEmptyView(errorView)
        orderAdapter!!.loadMoreFail()
    }

    override fun onDismiss() {

    }

    override fun onUpload() {
        //跳转
        var intent = Intent(mContext, PayOrderActivity::class.java)
        // Uses the row saved by onOrderBtn type 1, and passes type "4" to the payment screen.
        intent.putExtra("order_id", (orderAdapter!!.data[position]).order_id.toString())
        intent.putExtra("type", "4")
        startActivity(intent)
    }

    override fun refund() {
        dissmissProgressDialog()
        // Drops the row saved in onCancel locally instead of reloading the list.
        orderAdapter!!.remove(position)
    }

    override fun remind() {

    }

    override fun receive() {
        dissmissProgressDialog()
        // A received order changes state, so the list reloads from page one.
        onRefresh()
    }

    override fun addComment() {

    }

    override fun onCancel(position: Int, type: Int) {
        var dialog = CancelDialog(mContext, resources.getString(R.string.make_sure_to_delete_the_order))
        dialog.show()
        dialog.setiListener(object : CancelDialog.IListener {
            override fun btn() {
                // The row is saved only after the user confirms, so refund() removes the confirmed
                // row.
                this@GroupOrderFragment.position = position
                onCancelOrder(orderAdapter!!.data[position].order_id.toString())
            }
        })
    }

    override fun onOrderBtn(position: Int, type: Int) {
        // The action codes are 1 for pay, 4 for details, 5 for receive and 6 for review; any other
        // code does nothing.
        when (type) {
            1 -> {
                this.position = position
                var gdialog = PayBankDialog(mContext)
                gdialog.setiListener(this)
                gdialog.show()
            }
            4 -> {
                var intent = Intent(mContext, GroupOrderDetailsActivity::class.java)
                intent.putExtra("order_id", (orderAdapter!!.data[position]).order_id.toString())
                startActivity(intent)
            }
            5 -> {
                onReceive(orderAdapter!!.data[position].order_id.toString())
            }
            6 -> {
                // The review screen gets only the first goods item of the order.
                val goods = orderAdapter!!.data[position].goods[0]
                IntentUtils.startEvaluateOrderActivity(mContext, "" + goods.goods_id, "" + orderAdapter!!.data[position].order_id, goods.original_img, goods.goods_name)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the list presenter's requests are cancelled here.
        presenter.cancelTag()
    }
}
