/*
 * Shows a paged, sortable list of crowd items that the presenter fetches and returns through the
 * CrowdView.View callbacks. getData sends the current page and orderby to CrowdPresenter, which
 * answers through getChouOrderList on success or onErrorData on failure. A refresh or a sort click
 * resets page to 1, and load-more increments it before fetching. The page size of 10 in getData
 * must match the size check in getChouOrderList. initView must run first, because it creates the
 * presenter and adapter that every later call dereferences.
 */
package com.calvira.oso.ui.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.CrowdAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddOrderBean
import com.calvira.oso.bean.CalculateShippingFeeBean
import com.calvira.oso.bean.CrowdDetailsBean
import com.calvira.oso.bean.CrowdListBean
import com.calvira.oso.ui.home.presenter.CrowdPresenter
import com.calvira.oso.ui.home.view.CrowdView
import com.calvira.oso.utils.IntentUtils
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_crowd.*

class CrowdActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, CrowdView.View, SwipeRefreshLayout.OnRefreshListener {
    // This screen leaves the shipping-fee, order and detail callbacks of CrowdView.View empty.
    override fun calculateShippingFee(feeBean: CalculateShippingFeeBean?) {
    }

    override fun addGroupOrder(addOrderBean: AddOrderBean?) {
    }

    override fun getChouDetail(crowdDetailsBean: CrowdDetailsBean?) {
    }


    // Pull-to-refresh restarts from the first page, so the response replaces the list instead of
    // appending to it.
    override fun onRefresh() {
        page = 1
        getData()
    }

    override fun onErrorData(error: String?) {
        // Undoes the increment made by onLoadMoreRequested, so the next load-more asks for the
        // same page again; page 1 is never decremented.
        if (page > 1) page--
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
        // The error view is the adapter's empty view, so it appears only when the list holds no
        // rows.
        crowdAdapter!!.setEmptyView(errorView)
        // Marks load-more as failed, so the footer offers to retry the load.
        crowdAdapter!!.loadMoreFail()
    }

    override fun getChouOrderList(crowdListBeans: MutableList<CrowdListBean>?) {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
        crowdAdapter!!.setEmptyView(noDataView)
        // Page 1 (refresh, sort change or first load) replaces the rows; any later page appends to
        // them.
        if (page == 1) {
            crowdAdapter!!.replaceData(crowdListBeans!!)
        } else {
            crowdAdapter!!.addData(crowdListBeans!!)
        }
        // A full page of 10, matching the "num" parameter, means more pages may exist. For
        // example, 7 rows take the loadMoreEnd branch, and no further page is requested.
        if (crowdListBeans!!.isNotEmpty() && crowdListBeans.size >= 10) {
            crowdAdapter!!.loadMoreComplete()
        } else {
            // Passing false keeps the "no more data" footer visible instead of hiding it.
            crowdAdapter!!.loadMoreEnd(false)
        }

    }

    lateinit var presenter: CrowdPresenter
    var crowdAdapter: CrowdAdapter? = null
    var page = 1
    // Sort code sent as "orderby": "0" is the default, "1"/"2" sort by price and "3"/"4" sort by
    // sales.
    var orderby = "0"
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null
    override fun onLoadMoreRequested() {
        // Increments before fetching; onErrorData rolls this back if the request fails.
        page++
        getData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> finish()
            // The price tab toggles orderby between "2" (down arrow) and "1" (up arrow). From any
            // other state the first click gives "2". The sales tab is reset to the neutral icon.
            R.id.tvPrice -> {
                val selected = resources.getDrawable(R.mipmap.selected)
                selected.setBounds(0, 0, selected.minimumWidth, selected.minimumHeight)
                val selectedDown = resources.getDrawable(R.mipmap.selected_down)
                selectedDown.setBounds(0, 0, selectedDown.minimumWidth, selectedDown.minimumHeight)
                val selectedTop = resources.getDrawable(R.mipmap.selected_top)
                selectedTop.setBounds(0, 0, selectedTop.minimumWidth, selectedTop.minimumHeight)
                tvMr.setTextColor(Color.parseColor("#999999"))
                tvPrice.setTextColor(Color.parseColor("#199ff4"))
                tvSalas.setTextColor(Color.parseColor("#999999"))
                tvSalas.setCompoundDrawables(null, null, selected, null)
                if (orderby == "2") {
                    orderby = "1"
                    tvPrice.setCompoundDrawables(null, null, selectedTop, null)
                } else {
                    orderby = "2"
                    tvPrice.setCompoundDrawables(null, null, selectedDown, null)
                }

                // Restarting at page 1 makes getChouOrderList replace the rows rather than add the
                // new order to the old ones.
                page = 1
                getData()
            }
            // The default tab resets both arrow icons to neutral and clears the sort to "0".
            R.id.tvMr -> {
                val selected = resources.getDrawable(R.mipmap.selected)
                selected.setBounds(0, 0, selected.minimumWidth, selected.minimumHeight)
                tvMr.setTextColor(Color.parseColor("#199ff4"))
                tvPrice.setTextColor(Color.parseColor("#999999"))
                tvSalas.setTextColor(Color.parseColor("#999999"))
                tvPrice.setCompoundDrawables(null, null, selected, null)
                tvSalas.setCompoundDrawables(null, null, selected, null)
                orderby = "0";
                page = 1
                getData()
            }
            // Same toggle as price for sales: orderby "4" (down) first, then "3" (up) on a repeat
            // click.
            R.id.tvSalas -> {

                val selected = resources.getDrawable(R.mipmap.selected)
                selected.setBounds(0, 0, selected.minimumWidth, selected.minimumHeight)
                val selectedDown = resources.getDrawable(R.mipmap.selected_down)
                selectedDown.setBounds(0, 0, selectedDown.minimumWidth, selectedDown.minimumHeight)
                val selectedTop = resources.getDrawable(R.mipmap.selected_top)
                selectedTop.setBounds(0, 0, selectedTop.minimumWidth, selectedTop.minimumHeight)
                tvMr.setTextColor(Color.parseColor("#999999"))
                tvPrice.setTextColor(Color.parseColor("#999999"))
                tvSalas.setTextColor(Color.parseColor("#199ff4"))
                tvPrice.setCompoundDrawables(null, null, selected, null)
                if (orderby == "4") {
                    orderby = "3"
                    tvSalas.setCompoundDrawables(null, null, selectedTop, null)
                } else {
                    orderby = "4"
                    tvSalas.setCompoundDrawables(null, null, selectedDown, null)
                }
                page = 1
                getData()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crowd)
        initView()
    }

    private fun initView() {
        // The presenter must exist before getData runs at the end of this method.
        presenter = CrowdPresenter(this)
        img_default_return.setOnClickListener(this)

        tvMr.setOnClickListener(this)
        tvPrice.setOnClickListener(this)
        tvSalas.setOnClickListener(this)
        swipeLayout.setColorSchemeColors(Color.rgb(247, 69, 62))
        swipeLayout.setOnRefreshListener(this)
        val mlist = mutableListOf<CrowdListBean>()
        crowdAdapter = CrowdAdapter(R.layout.item_crowd_layout, mlist, getDensityWidth())
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        recyclerview.adapter = crowdAdapter
        crowdAdapter!!.setOnLoadMoreListener(this, recyclerview)
        crowdAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // The position indexes the adapter's current data, and that item's goods_id and gid are
        // passed as strings.
        crowdAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            IntentUtils.startCrowdGoodsDetailsActivity(this, crowdAdapter!!.data[position].goods_id.toString(), crowdAdapter!!.data[position].gid.toString())
        }
        // Tapping the error or empty view refetches with the current page and orderby unchanged.
        errorView = getErrorView(recyclerview)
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
        // The loading view stays as the empty view until a callback replaces it with the data,
        // empty or error view.
        crowdAdapter!!.setEmptyView(getLoadView(recyclerview))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("orderby", orderby)
        httpParams.put("page", page.toString())
        httpParams.put("num", "10")
        presenter.getChouOrderList(httpParams)
    }
}
