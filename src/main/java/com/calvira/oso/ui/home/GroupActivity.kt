/*
 * Shows a paged, sortable list of group-buy items with pull-to-refresh and load-more, backed by
 * GroupPresenter. Every user action (refresh, scroll to end, sort tab tap, retry tap) first
 * adjusts the shared page, sort and orderby state and then calls getData, which builds the request
 * from that state. The presenter answers through getGroupBuyList on success or onErrorData on
 * failure, and these update the adapter's data, empty view and load-more state. initView must run
 * before any of this, because it creates the presenter and adapter that the other methods
 * dereference.
 */
package com.calvira.oso.ui.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvira.oso.R
import com.calvira.oso.adapter.GroupAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.GroupListBean
import com.calvira.oso.ui.home.presenter.GroupPresenter
import com.calvira.oso.ui.home.view.GroupView
import com.calvira.oso.utils.IntentUtils
import com.zhouyou.http.model.HttpParams

import kotlinx.android.synthetic.main.activity_group.*

/**
 * 拼团页面
 */
class GroupActivity : BaseActivity(), View.OnClickListener, GroupView.View, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    // Built once in initView and swapped in as the adapter's empty view; tapping either one calls
    // getData again with the current page and sort.
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null
    lateinit var presenter: GroupPresenter
    var groupAdapter: GroupAdapter? = null
    // One-based page number sent to the server. Refresh and every sort tap reset it to 1, so the
    // next result replaces the list instead of being appended.
    var page = 1
    // Both fields are sent only when non-empty; empty strings mean the server's default order.
    var sort = ""
    var orderby = ""

    override fun onRefresh() {
        page = 1
        getData()
    }

    // The page is advanced before the request; if the request fails, onErrorData steps it back.
    override fun onLoadMoreRequested() {
        page++
        getData()
    }

    override fun onErrorData(error: String?) {
        // Undo the load-more increment so the next attempt asks for the same page again. For
        // example, a failed request for page 3 leaves page at 2, and a retry asks for 3 again.
        // Page 1 is never lowered.
        if (page > 1) page--
        if (swipeLayout != null) {
            swipeLayout.isRefreshing = false
        }
        groupAdapter!!.emptyView = errorView
        groupAdapter!!.loadMoreFail()
    }

    override fun getGroupBuyList(groupListBeans: MutableList<GroupListBean>?) {
        if (swipeLayout != null) {
            swipeLayout.isRefreshing = false
        }
        groupAdapter!!.emptyView = noDataView
        // Page 1 replaces the whole list, which covers the first load, refresh and re-sorting.
        // Later pages are appended.
        if (page == 1) {
            groupAdapter!!.replaceData(groupListBeans!!)
        } else {
            groupAdapter!!.addData(groupListBeans!!)
        }
        // Requests ask for num=10 per page, so a full page of 10 may have more after it. For
        // example, 10 items lead to loadMoreComplete, and 4 items (or none) lead to loadMoreEnd.
        if (!groupListBeans.isNullOrEmpty() && groupListBeans.size >= 10) {
            groupAdapter!!.loadMoreComplete()
        } else {
            groupAdapter!!.loadMoreEnd(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> finish()
            // Default order clears sort and orderby and resets both other tabs to the neutral
            // icon.
            R.id.tvMr -> {
                val drawable = resources.getDrawable(R.mipmap.selected)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvMr.setTextColor(Color.parseColor("#E4474D"))
                tvPrice.setTextColor(Color.parseColor("#999999"))
                tvSalas.setTextColor(Color.parseColor("#999999"))
                tvPrice.setCompoundDrawables(null, null, drawable, null)
                tvSalas.setCompoundDrawables(null, null, drawable, null)
                sort = ""
                orderby = ""
                page = 1
                getData()
            }
            R.id.tvPrice -> {
                val drawable = resources.getDrawable(R.mipmap.selected)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                val drawable1 = resources.getDrawable(R.mipmap.selected_down)
                drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                val drawable2 = resources.getDrawable(R.mipmap.selected_top)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                tvMr.setTextColor(Color.parseColor("#999999"))
                tvPrice.setTextColor(Color.parseColor("#E4474D"))
                tvSalas.setTextColor(Color.parseColor("#999999"))
                tvSalas.setCompoundDrawables(null, null, drawable, null)
                sort = "price"
                // Each tap on the same tab flips the direction: empty or "asc" becomes "desc", and
                // "desc" becomes "asc". orderby is shared with the sales tab, so switching tabs
                // keeps flipping the previous direction.
                if (orderby == "desc") {
                    tvPrice.setCompoundDrawables(null, null, drawable2, null)
                    orderby = "asc"
                } else {
                    tvPrice.setCompoundDrawables(null, null, drawable1, null)
                    orderby = "desc"
                }
                page = 1
                getData()
            }
            // Sales ordering uses sort key "order_num" and the same shared direction toggle as
            // price.
            R.id.tvSalas -> {
                val drawable = resources.getDrawable(R.mipmap.selected)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                val drawable1 = resources.getDrawable(R.mipmap.selected_down)
                drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                val drawable2 = resources.getDrawable(R.mipmap.selected_top)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                tvMr.setTextColor(Color.parseColor("#999999"))
                tvPrice.setTextColor(Color.parseColor("#999999"))
                tvSalas.setTextColor(Color.parseColor("#E4474D"))
                tvPrice.setCompoundDrawables(null, null, drawable, null)
                sort = "order_num"
                if (orderby == "desc") {
                    tvSalas.setCompoundDrawables(null, null, drawable2, null)
                    orderby = "asc"
                } else {
                    tvSalas.setCompoundDrawables(null, null, drawable1, null)
                    orderby = "desc"
                }
                page = 1
                getData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        initView()
    }

    private fun initView() {
        // The presenter is created first because getData, which runs at the end of this method,
        // calls it.
        presenter = GroupPresenter(this)
        img_default_return.setOnClickListener(this)
        tvMr.setOnClickListener(this)
        tvPrice.setOnClickListener(this)
        tvSalas.setOnClickListener(this)
        swipeLayout.setColorSchemeColors(Color.rgb(247, 69, 62))
        swipeLayout.setOnRefreshListener(this)
        val mlist = arrayListOf<GroupListBean>()
        groupAdapter = GroupAdapter(R.layout.item_group_layout, mlist, getDensityWidth())
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        recyclerview.adapter = groupAdapter
        // Attaches load-more to the recycler, so reaching the list's end triggers
        // onLoadMoreRequested.
        groupAdapter!!.setOnLoadMoreListener(this, recyclerview)
        groupAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        groupAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                IntentUtils.startGroupGoodsDetailsActivity(this@GroupActivity, groupAdapter!!.data[position].gid.toString())
            }
        }
        errorView = getErrorView(recyclerview)
        errorView!!.setOnClickListener { getData() }
        noDataView = getEmptyView(recyclerview)
        noDataView!!.setOnClickListener { getData() }

        getData()
    }

    private fun getData() {
        // The loading view stays until getGroupBuyList or onErrorData replaces it with the empty
        // or error view.
        groupAdapter!!.emptyView = getLoadView(recyclerview)
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        if (sort.isNotEmpty()) {
            httpParams.put("sort", sort)
        }
        if (orderby.isNotEmpty()) {
            httpParams.put("orderby", orderby)
        }
        httpParams.put("page", page.toString())
        httpParams.put("num", "10")
        presenter.getGroupBuyList(httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels this screen's pending requests so no callback reaches the destroyed activity.
        presenter.cancelTag()
    }
}
