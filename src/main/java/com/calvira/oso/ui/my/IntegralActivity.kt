/*
 * Shows the user's pay_points total above a paged list of account log entries. onCreate calls
 * initView, which sets up a UserInfoPresenter and a CollectionPresenter with this activity as
 * their view. It also wires pull-to-refresh, load-more and retry views, then requests the user
 * info and the first page. Results come back through getUserInfo, getAccountLog or onErrorData.
 * The shared page field picks the page to request and decides whether results replace the list or
 * are appended to it.
 */
package com.calvira.oso.ui.my

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.IntegralAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AccountLogBean
import com.calvira.oso.bean.CollectionBean
import com.calvira.oso.bean.UserInfoBean
import com.calvira.oso.ui.my.presenter.CollectionPresenter
import com.calvira.oso.ui.my.presenter.UserInfoPresenter
import com.calvira.oso.ui.my.view.CollectionView
import com.calvira.oso.ui.my.view.UserInfoView
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_integral.*

class IntegralActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener, CollectionView.View, SwipeRefreshLayout.OnRefreshListener, UserInfoView.View {

    // Both views are built once in initView and put into the adapter's empty slot by the
    // callbacks; a click on either reruns getData with the current page.
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null
    var integralAdapter: IntegralAdapter? = null
    // The page number starts at 1 and is sent as "page"; page 1 replaces the list, any higher page
    // is appended.
    var page = 1
    private lateinit var presenter: UserInfoPresenter

    // A null bean leaves tvIntegral showing whatever it had before.
    override fun getUserInfo(userInfoBean: UserInfoBean?) {
        if (userInfoBean != null) {
            val tvIntegral: TextView = findViewById(R.id.tvIntegral)
            tvIntegral.text = userInfoBean.pay_points.toString()
        }
    }

    override fun updateUserInfo() {

    }

    override fun onRefresh() {
        page = 1
        getData()
    }

    // Lowering page undoes the increment from onLoadMoreRequested, so the same page is asked for
    // again. If page 3 fails, page drops to 2, and the next load-more requests 3 again. Page 1
    // stays at 1.
    override fun onErrorData(error: String?) {
        if (page > 1) page--
        if (findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
        // The error view shows only while the list is empty; loadMoreFail marks the load-more
        // footer as failed.
        integralAdapter!!.setEmptyView(errorView)
        integralAdapter!!.loadMoreFail()

    }

    override fun getCollect(collectionBeans: MutableList<CollectionBean>?) {
    }

    override fun getAccountLog(accountLogBeans: MutableList<AccountLogBean>?) {
        if (findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
        // The no-data view is set before the data arrives, so an empty first page shows it instead
        // of the loading view.
        integralAdapter!!.setEmptyView(noDataView)
        if (page == 1) {
            integralAdapter!!.replaceData(accountLogBeans!!)
        } else {
            integralAdapter!!.addData(accountLogBeans!!)
        }
        // A full page of 10, matching the "num" sent by getData, keeps load-more open; a short
        // page such as 7 ends paging.
        if (accountLogBeans!!.isNotEmpty() && accountLogBeans.size >= 10) {
            integralAdapter!!.loadMoreComplete()
        } else {
            integralAdapter!!.loadMoreEnd(false)
        }
    }

    // The page is raised before the request; onErrorData lowers it again if the request fails.
    override fun onLoadMoreRequested() {
        page++
        getData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvRetrue -> {
                finish()
            }
        }
    }

    lateinit var persenter: CollectionPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral)
        initView()
    }

    // Both presenters, the adapter and the retry views must exist before getUserData and getData
    // run at the end, because getData dereferences integralAdapter and persenter.
    private fun initView() {
        persenter = CollectionPresenter(this)
        presenter = UserInfoPresenter(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setColorSchemeColors(Color.rgb(247, 69, 62));
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        findViewById<ImageView>(R.id.tvRetrue).setOnClickListener(this)
        var mlist: MutableList<AccountLogBean> = ArrayList()
        integralAdapter = IntegralAdapter(
            R.layout.item_integral_list_layout,
            mlist,
            densityWidth
        )
        recyclerview.layoutManager = LinearLayoutManager(getMContext())
        recyclerview.adapter = integralAdapter
        integralAdapter!!.onItemClickListener = this
        integralAdapter!!.setOnLoadMoreListener(this, recyclerview)
        integralAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)

        errorView = getErrorView(recyclerview)
        errorView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getData()
            }
        })
        noDataView = getEmptyView(recyclerview)
        noDataView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getData()
            }
        })
        getUserData()
        getData()
    }

    private fun getData() {
        // The loading view stays in the empty slot until getAccountLog or onErrorData replaces it.
        integralAdapter!!.setEmptyView(getLoadView(recyclerview))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        // Each request asks for type "2" and 10 entries per page.
        httpParams.put("type", "2")
        httpParams.put("page", page.toString())
        httpParams.put("num", "10")
        persenter.getAccountLog(httpParams)
    }

    private fun getUserData() {
        val httpParams = HttpParams()

        httpParams.put("lang", BaseApplication.getLang())

        presenter.getUserInfo(httpParams)
    }

    // Both presenters are lateinit and are set in initView during onCreate, so each has been
    // created by the time cancelTag is called here.
    override fun onDestroy() {
        super.onDestroy()
        persenter.cancelTag()
        presenter.cancelTag()
    }

}
