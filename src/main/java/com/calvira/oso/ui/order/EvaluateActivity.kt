/*
 * Shows a product's evaluations in a paged, pull-to-refresh list. initView reads goods_id, rank
 * and comment_count from the intent, fills the header, and creates presenter and evaluateAdapter,
 * so it has to run before getData. getData asks the presenter for the current page of 10 items.
 * The presenter answers through getEvaluateList or onErrorData, which stop the refresh spinner,
 * swap the adapter's empty view and tell the adapter whether more pages remain. onRefresh resets
 * page to 1 and onLoadMoreRequested advances it.
 */
package com.calvira.oso.ui.order

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.EvaluateAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.EvaluateListBean
import com.calvira.oso.ui.order.presenter.EvaluatePresenter
import com.calvira.oso.ui.order.view.EvaluateView
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_evaluate.*

class EvaluateActivity : BaseActivity(),View.OnClickListener,EvaluateView.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    // Increments before fetching. If that request fails, onErrorData steps it back.
    override fun onLoadMoreRequested() {
        page++
        getData()
    }

    override fun onRefresh() {
        page = 1
        getData()
    }

    override fun onErrorData(error: String?) {
        // Rolls page back so the next load-more or retry asks for the same page again. Page 1 is
        // not decremented.
        if (page > 1) page--
        swipeLayout?.let {
            it.isRefreshing = false
        }
        evaluateAdapter!!.setEmptyView(errorView)
        evaluateAdapter!!.loadMoreFail()
    }

    override fun getEvaluateList(goodsListBeans: List<EvaluateListBean>?) {
        swipeLayout?.let {
            it.isRefreshing = false
        }
        // Replaces the loading view from getData, so an empty first page shows noDataView.
        evaluateAdapter!!.setEmptyView(noDataView)
        // Page 1 replaces the list (first load or refresh), and later pages append to it.
        if (page == 1) {
            evaluateAdapter!!.replaceData(goodsListBeans!!)
        } else {
            evaluateAdapter!!.addData(goodsListBeans!!)
        }
        // A full page means more may follow. With num "10", a 10-item page keeps load-more open,
        // while a page of 7 items, or none, ends it.
        if (!goodsListBeans!!.isEmpty() && goodsListBeans.size >= 10) {
            evaluateAdapter!!.loadMoreComplete()
        } else {
            evaluateAdapter!!.loadMoreEnd(false)
        }
    }

    lateinit var presenter : EvaluatePresenter
    var goods_id = ""
    var rank = 0
    var comment_count = 0
    var evaluateAdapter: EvaluateAdapter? = null
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null

    // 1-based page index sent as "page". It is changed by refresh, load-more and the error
    // rollback.
    var page = 1
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                this.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate)
        initView()
        getData()
    }

    private fun getData() {
        // Shows the loading view while the request is out, until a result callback swaps it.
        evaluateAdapter!!.setEmptyView(getLoadView(recyclerview))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("goods_id", goods_id)
        httpParams.put("page", page.toString())
        // Page size, which must stay equal to the 10 checked in getEvaluateList. Otherwise
        // load-more ends early or keeps asking.
        httpParams.put("num", "10")
        presenter.getEvaluateList(httpParams)
    }

    private fun initView() {
        goods_id = intent.getStringExtra("goods_id")
        rank = intent.getIntExtra("rank", 0)
        comment_count = intent.getIntExtra("comment_count", 0)
        // rank is shown both as a number and as the star rating. Missing extras default to 0.
        tvCount.text=rank.toString()
        tvEvlCount.text=comment_count.toString()+"evaluation"
        drb_rb_stars.setRating(rank)
        presenter = EvaluatePresenter(this)
        img_default_return.setOnClickListener(this)
        txt_default_title.text = resources.getString(R.string.product_evaluation)
        swipeLayout.setColorSchemeColors(Color.rgb(247, 69, 62))
        swipeLayout.setOnRefreshListener(this)
        val mlist = mutableListOf<EvaluateListBean>()
        evaluateAdapter =  EvaluateAdapter(R.layout.item_evaluate_list_layout, mlist, densityWidth)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        recyclerview.adapter = evaluateAdapter
        // Ties load-more to recyclerview so reaching the list end calls onLoadMoreRequested.
        evaluateAdapter!!.setOnLoadMoreListener(this, recyclerview)
        evaluateAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        evaluateAdapter!!.setOnItemClickListener { _, _, _ ->
        }

        errorView = getErrorView(recyclerview)
        // Tapping the error or empty view retries with the current page, which onErrorData has
        // already rolled back after a failure.
        errorView!!.setOnClickListener {
            getData()
        }
        noDataView = getEmptyView(recyclerview)
        noDataView!!.setOnClickListener {
            getData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls the presenter's cancelTag after the base teardown.
        presenter.cancelTag()
    }
}
