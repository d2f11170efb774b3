/*
 * Shows a paged list of messages loaded through MessagePresenter, and opens MessageDetailsActivity
 * with the content of a tapped message. onCreate calls initView, which sets the title, back
 * button, pull-to-refresh, load-more and retry views, then requests the first page. The presenter
 * answers through getArticleList or onErrorData. The shared page field decides which page is
 * requested and whether results replace the list or are appended to it.
 */
package com.calvira.oso.ui.my

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.MessageAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.MessageListBean
import com.calvira.oso.ui.my.presenter.MessagePresenter
import com.calvira.oso.ui.my.view.MessageView
import com.zhouyou.http.model.HttpParams
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity(), View.OnClickListener, MessageView.View,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {
    // Both views are built once in initView and swapped into the adapter's empty slot by the
    // callbacks; a click on either reruns getData with the current page.
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null
    var messageAdapter: MessageAdapter? = null
    // The page number starts at 1; page 1 replaces the adapter data, and higher pages are appended
    // to it.
    var page = 1
    lateinit var presenter: MessagePresenter

    override fun getArticleDetail(bean: MessageListBean?) {
    }

    // Only the tapped item's content string is passed, under the "content" extra. position indexes
    // the adapter data, which holds every loaded page in order.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(getMContext(), MessageDetailsActivity()::class.java)
        intent.putExtra(
            "content",
            messageAdapter!!.data[position].content
        )
        startActivity(intent)
    }

    override fun onLoadMoreRequested() {
        page++
        getData()
    }

    override fun onRefresh() {
        page = 1
        getData()
    }

    // Lowering page undoes the load-more increment, so the failed page is requested again. A
    // failed page 2 goes back to 1, and the next load-more asks for 2 again.
    override fun onErrorData(error: String?) {
        if (page > 1) page--
        if (findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
        // The error view appears only when the list is empty; otherwise loadMoreFail marks the
        // footer as failed.
        messageAdapter!!.setEmptyView(errorView)
        messageAdapter!!.loadMoreFail()
    }

    // The collectionBeans parameter holds message items, not collections.
    override fun getArticleList(collectionBeans: MutableList<MessageListBean>?) {
        if (findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
        messageAdapter!!.setEmptyView(noDataView)
        if (page == 1) {
            messageAdapter!!.replaceData(collectionBeans!!)
        } else {
            messageAdapter!!.addData(collectionBeans!!)
        }
        // A full page of 10, the "num" sent by getData, keeps load-more open; fewer items end
        // paging for this list.
        if (collectionBeans!!.isNotEmpty() && collectionBeans.size >= 10) {
            messageAdapter!!.loadMoreComplete()
        } else {
            messageAdapter!!.loadMoreEnd(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        initView()
    }

    // The adapter, retry views and presenter must all be set up before getData runs at the end,
    // because getData uses messageAdapter and presenter.
    private fun initView() {
        presenter = MessagePresenter(this)
        txt_default_title.text = resources.getString(R.string.message)
        findViewById<ImageView>(R.id.img_default_return).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setColorSchemeColors(Color.rgb(247, 69, 62));
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        var mlist: MutableList<MessageListBean> = ArrayList()
        messageAdapter = MessageAdapter(
            R.layout.item_message_list,
            mlist,
            densityWidth
        )
        recyclerview.layoutManager = LinearLayoutManager(getMContext())
        recyclerview.adapter = messageAdapter
        messageAdapter!!.setOnItemClickListener(this)
        messageAdapter!!.setOnLoadMoreListener(this, recyclerview)
        messageAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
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
        getData()
    }

    private fun getData() {
        // The loading view fills the empty slot until getArticleList or onErrorData replaces it.
        messageAdapter!!.setEmptyView(getLoadView(recyclerview))

        val httpParams = HttpParams()

        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("page", page.toString())
        httpParams.put("num", "10")
        presenter.getArticleList(httpParams)
    }

    // presenter is lateinit and is set in initView during onCreate, so it exists by the time
    // cancelTag is called here.
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelTag()
        //clear RichText cache
        RichText.clear(getMContext());
    }
}
