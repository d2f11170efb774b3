/*
 * Shows a paged list of crowd orders filtered by the status argument, and runs actions on single
 * rows. initView builds both presenters and the adapter, then getData asks CrowdOrderListPresenter
 * for page `page` in pages of 10. Results come back through getChouOrderList and failures through
 * onErrorData. Row buttons reach onOrderBtn and onCancel from CrowdOrderListAdapter, which hand
 * work to OrderOperatePresenter, to a PayBankDialog or to another activity. The `page` and
 * `position` fields are shared across these callbacks, so `position` must be stored before the
 * dialog or request that later reads it finishes.
 */
package com.calvira.oso.ui.order.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvira.oso.R
import com.calvira.oso.adapter.CrowdOrderListAdapter
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.CrowdOrderDetailsBean
import com.calvira.oso.bean.CrowdOrderListBean
import com.calvira.oso.ui.order.CrowdDetailsActivity
import com.calvira.oso.ui.order.EvaluateOrderActivity
import com.calvira.oso.ui.order.PayOrderActivity
import com.calvira.oso.ui.order.presenter.CrowdOrderListPresenter
import com.calvira.oso.ui.order.presenter.OrderOperatePresenter
import com.calvira.oso.ui.order.view.CrowdOrderListView
import com.calvira.oso.ui.order.view.OrderOperateView
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.view.CancelDialog
import com.calvira.oso.view.PayBankDialog
import com.zhouyou.http.model.HttpParams

import java.util.ArrayList

class CrowdOrderFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OrderOperateView.View,
    PayBankDialog.IListener, CrowdOrderListView.View, CrowdOrderListAdapter.IListener {
    var orderAdapter: CrowdOrderListAdapter? = null
    lateinit var presenter: CrowdOrderListPresenter
    lateinit var opresenter: OrderOperatePresenter
    /**
     * Starts at 1. onRefresh resets it, onLoadMoreRequested increments it, and onErrorData steps
     * it back only while the adapter is loading more.
     */
    var page = 1
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null
    /**
     * Read from the arguments on every access, so it falls back to an empty string when the
     * fragment has no arguments.
     */
    private val status: String get() = arguments?.getString("status") ?: ""
    /**
     * Index of the row last acted on. onUpload and refund read it, so onOrderBtn and the cancel
     * dialog must set it before those callbacks fire.
     */
    private var position = 0


    /**
     * Page 1 replaces the rows and later pages append. Setting noDataView here makes an empty
     * first page show the no-data view instead of the loading view set in getData.
     */
    override fun getChouOrderList(goodsListBeans: MutableList<CrowdOrderListBean>?) {
        if (view!!.findViewById<SwipeRefreshLayout?>(R.id.swipeLayout) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
        orderAdapter!!.setEmptyView(noDataView)
        if (page == 1) {
            orderAdapter!!.replaceData(goodsListBeans!!)
        } else {
            orderAdapter!!.addData(goodsListBeans!!)
        }
        // The threshold of 10 matches "num" in getData. A page of 7 rows ends loading more, and a
        // page of 10 allows another request. A last page of exactly 10 therefore triggers one more
        // request that returns 0 rows and then ends.
        if (goodsListBeans!!.isEmpty() || goodsListBeans.size < 10) {
            orderAdapter!!.loadMoreEnd(false)
        } else {
            orderAdapter!!.loadMoreComplete()
        }
    }

    override fun getChouOrderDetail(orderBean: CrowdOrderDetailsBean?) {
    }

    override fun onDismiss() {
    }

    /**
     * Called back from the PayBankDialog opened in onOrderBtn case 1, which stored `position`
     * first. It opens PayOrderActivity for that row with type "4".
     */
    override fun onUpload() {
        var intent = Intent(mContext, PayOrderActivity().javaClass)
        intent.putExtra("order_id", orderAdapter!!.data[position].order_id.toString())
        intent.putExtra("type","4")
        startActivity(intent)
    }


    /**
     * Drops the row locally instead of reloading. Rows after it shift down by one index.
     */
    override fun refund() {
        dissmissProgressDialog()
        orderAdapter!!.remove(position)
    }

    override fun remind() {
    }

    /**
     * Reloads from page 1 so the list reflects the order's changed state.
     */
    override fun receive() {
        dissmissProgressDialog()
        onRefresh()
    }

    override fun addComment() {
    }


    /**
     * The `position` parameter shadows the field, so the qualified `this@CrowdOrderFragment` is
     * needed. The field is only stored once the user confirms the dialog, just before the refund
     * request whose reply removes that row.
     */
    override fun onCancel(position: Int, type: Int) {

        var dialog = CancelDialog(
            mContext,
            getResources().getString(R.string.make_sure_to_delete_the_order)
        )
        dialog.show()
        dialog.setiListener(object : CancelDialog.IListener {
            override fun btn() {
                this@CrowdOrderFragment.position = position
                onCancelOrder(orderAdapter!!.data[position].order_id.toString())
            }
        })
    }

    /**
     * Types 4 and 5 both open the details screen for the row. Type 7 opens EvaluateOrderActivity
     * without passing an order id. Any other value does nothing.
     */
    override fun onOrderBtn(position: Int, type: Int) {
        when (type) {
            1 -> {
                this@CrowdOrderFragment.position = position
                var gdialog: PayBankDialog
                gdialog = PayBankDialog(mContext)
                gdialog!!.setiListener(this@CrowdOrderFragment)
                gdialog!!.show()
            }
            4 -> {
                var intent =
                    Intent(mContext, CrowdDetailsActivity().javaClass)
                intent.putExtra(
                    "order_id",
                    orderAdapter!!.data[position].order_id.toString()
                )
                startActivity(intent)
            }
            5 -> {
                var intent =
                    Intent(mContext, CrowdDetailsActivity().javaClass)
                intent.putExtra(
                    "order_id",
                    orderAdapter!!.data[position].order_id.toString()
                )
                startActivity(intent)
            }
            6 -> {
                // Does not store `position`, because receive reloads the whole list rather than
                // touching one row.
                onReceive(orderAdapter!!.data[position].order_id.toString());
            }
            7 -> {
                IntentUtils.toActivity(
                    mContext,
                    EvaluateOrderActivity().javaClass
                )
            }
        }
    }

    override fun onRefresh() {
        page = 1
        getData()
    }

    override fun onLoadMoreRequested() {
        ++this.page
        getData()
    }

    override fun onErrorData(error: String?) {
        // Only a failed next page is taken back; a failed order action leaves the page as it is.
        if (orderAdapter!!.isLoading) page--
        showProgressError(error)
        if (view!!.findViewById<SwipeRefreshLayout?>(R.id.swipeLayout) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
        // Shows errorView when the list is empty. A tap on it calls getData with the already
        // adjusted page.
        orderAdapter!!.setEmptyView(errorView)
        orderAdapter!!.loadMoreFail()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The presenters are created before anything can call getData. errorView and noDataView exist
     * before the first getData, because its reply sets noDataView as the empty view.
     */
    private fun initView() {
        presenter = CrowdOrderListPresenter(this)
        opresenter = OrderOperatePresenter(this)
        // Sets the colour of the pull-to-refresh spinner.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setColorSchemeColors(Color.rgb(247, 69, 62))
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        val mlist: MutableList<CrowdOrderListBean> = ArrayList()
        orderAdapter =
            CrowdOrderListAdapter(R.layout.item_crowd_orders_list, mlist, displayWidth)
        view!!.findViewById<RecyclerView>(R.id.recyclerview)
            .setLayoutManager(LinearLayoutManager(getContext()));
        view!!.findViewById<RecyclerView>(R.id.recyclerview).setAdapter(orderAdapter)
        // Ties the load-more trigger to this RecyclerView, so scrolling to the end calls
        // onLoadMoreRequested.
        orderAdapter!!.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.recyclerview));
        orderAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Opens the details screen for the tapped row, using the index the adapter passes in.
        orderAdapter!!
            .setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    position: Int
                ) {
                    var intent = Intent(mContext, CrowdDetailsActivity().javaClass)
                    intent.putExtra(
                        "order_id",
                        orderAdapter!!.data.get(position).order_id.toString()
                    )
                    startActivity(intent)
                }
            })
        orderAdapter!!.setiListener(this)
        errorView = getErrorView(view!!.findViewById<RecyclerView>(R.id.recyclerview))
        // Both retry views reload using the current `page` value instead of resetting it to 1.
        errorView!!.setOnClickListener { getData() }
        noDataView = getEmptyView(view!!.findViewById<RecyclerView>(R.id.recyclerview))
        noDataView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                getData()
            }
        })
        getData()
    }

    /**
     * 获取订单列表数据
     */
    private fun getData() {
        // The loading view only shows while the list is empty. Later pages keep their rows visible
        // and rely on the adapter's load-more footer.
        orderAdapter!!.setEmptyView(getLoadView(view!!.findViewById<RecyclerView>(R.id.recyclerview)))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("status", status)
        httpParams.put("page", page.toString())
        // Page size sent to the server, which getChouOrderList compares against to decide whether
        // more pages follow.
        httpParams.put("num", "10")
        presenter.getChouOrderList(httpParams) //获取订单列表数据
    }

    /**
     * 取消订单
     */
    private fun onCancelOrder(order_id: String) {
        // The progress dialog is closed by refund on success, or left for onErrorData to handle
        // through showProgressError.
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("order_id", order_id)
        opresenter.refund(httpParams)
    }

    private fun onReceive(order_id: String) {
        // Same request shape as onCancelOrder. The reply arrives in receive, which closes the
        // dialog and reloads.
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("order_id", order_id)
        opresenter.receive(httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelTag()
    }

    companion object {
        /**
         * status is sent as the filter with every list request, and kept in the arguments when the
         * system makes the fragment again. A fragment built without this factory sends an empty
         * status.
         */
        fun newInstance(status: String): CrowdOrderFragment {
            val fragment = CrowdOrderFragment();
            fragment.arguments = Bundle().apply { putString("status", status) }
            return fragment;
        }
    }
}
