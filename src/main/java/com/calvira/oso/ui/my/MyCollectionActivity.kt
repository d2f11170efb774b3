/*
 * Shows the user's saved goods in a two-column grid with pull-to-refresh and paging. getData asks
 * CollectionPresenter for page `page` with 10 items. getCollect replaces the list on page 1 and
 * appends on later pages, while onErrorData rolls the page back and shows the error view.
 * onRefresh resets page to 1 and onLoadMoreRequested advances it, and both then go through
 * getData. Tapping an item opens its goods details.
 */
package com.calvira.oso.ui.my

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.MyCollectionAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AccountLogBean
import com.calvira.oso.bean.CollectionBean
import com.calvira.oso.ui.my.presenter.CollectionPresenter
import com.calvira.oso.ui.my.view.CollectionView
import com.calvira.oso.utils.IntentUtils
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseActivity(),BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.RequestLoadMoreListener,View.OnClickListener,CollectionView.View ,SwipeRefreshLayout.OnRefreshListener{

    lateinit var persenter : CollectionPresenter
    // Page of the latest request, starting at 1. Load-more raises it, refresh resets it, and a
    // failed request lowers it again.
    var page = 1
    var collectionAdapter: MyCollectionAdapter?=null
    private var errorView: LinearLayout? = null //错误显示view
    private var noDataView: LinearLayout? = null //暂无数据显示view

    override fun getCollect(collectionBeans: MutableList<CollectionBean>?) {
        if (swipeLayout!=null){
            swipeLayout.isRefreshing = false
        }
        // This replaces the loading view set in getData. It only appears if the list ends up
        // empty.
        collectionAdapter!!.setEmptyView(noDataView)
        if (page == 1){
            collectionAdapter!!.replaceData(collectionBeans!!)
        }else{
            collectionAdapter!!.addData(collectionBeans!!)
        }
        // A page shorter than the requested 10 items is treated as the last one. With 23 saved
        // items, pages 1 and 2 bring 10 each and call loadMoreComplete, and page 3 brings 3 and
        // ends paging.
        if (collectionBeans.isEmpty()||collectionBeans.size < 10) {
            collectionAdapter!!.loadMoreEnd(false)//false使用默认样式,true没有样式
        } else {
            collectionAdapter!!.loadMoreComplete()
        }
    }

    override fun getAccountLog(accountLogBeans: MutableList<AccountLogBean>?) {
    }

    override fun onErrorData(error: String?) {
        // Undoing the load-more increment makes the next load-more or retry ask for the same page
        // again. Page 1 is never lowered.
        if (page > 1) page--
        if (swipeLayout!=null){
            swipeLayout.isRefreshing = false
        }
        //请求失败,显示错误
        collectionAdapter!!.setEmptyView(errorView)
        collectionAdapter!!.loadMoreFail()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
        }
    }

    override fun onLoadMoreRequested() {
        page++
        getData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position indexes the adapter's data, which holds every page loaded so far in order.
        val bean : CollectionBean = collectionAdapter!!.data[position]
        IntentUtils.startGoodsDetailsActivity(this,bean.goods_id.toString())
    }

    override fun onRefresh() {
        page = 1
        getData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collection)
        initView()
    }

    //Initialize View
    private fun initView() {
        persenter = CollectionPresenter(this)
        txt_default_title.text = resources.getString(R.string.my_collection)
        img_default_return.setOnClickListener(this)
        val mList: MutableList<CollectionBean> = ArrayList()
        swipeLayout.setColorSchemeColors(Color.rgb(247, 69, 62));
        swipeLayout.setOnRefreshListener(this);
        recyclerview.layoutManager = GridLayoutManager(mContext,2)
        collectionAdapter = MyCollectionAdapter(R.layout.item_home_grid, mList, getDensityWidth())
        recyclerview.adapter = collectionAdapter
        collectionAdapter!!.onItemClickListener = this
        collectionAdapter!!.setOnLoadMoreListener(this, recyclerview)
        collectionAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//设置加载动画 渐显
        errorView = getErrorView(recyclerview)
        // A retry reuses the current page, which onErrorData has already rolled back.
        errorView!!.setOnClickListener {// 请求失败 可以点击重试
            getData()
        }
        noDataView = getEmptyView(recyclerview)
        noDataView!!.setOnClickListener {// 暂无数据 可以点击刷新
            getData()
        }
        getData()
    }

    private fun getData() {
        // A fresh loading view is set before each request, so an empty list shows progress until
        // getCollect or onErrorData swaps it.
        collectionAdapter!!.setEmptyView(getLoadView(recyclerview))//每次请求设置载入布局
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("page",page.toString())
        httpParams.put("num","10")
        persenter.getCollect(httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        persenter.cancelTag()
    }

}
