/*
 * Shows the goods of one category in a paged list with pull-to-refresh and load-more.
 * onViewCreated builds the adapter and presenter first, then getData sends lang, cat_id, page and
 * num to the presenter. The presenter answers through getGoodsList or onErrorData. The shared page
 * counter drives paging: refresh sets it to 1, load-more raises it, and an error steps it back.
 * Tapping a row opens goods details by its goods_id.
 */
package com.calvira.oso.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.ClassifyListFragmentAdapter
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.ClassfiyBean
import com.calvira.oso.bean.GoodsListBean
import com.calvira.oso.ui.home.presenter.ClassifyListPresenter
import com.calvira.oso.ui.home.view.ClassifyListView
import com.calvira.oso.ui.login.view.ClassifyView
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.WrapContentLinearLayoutManager
import com.zhouyou.http.model.HttpParams

import java.util.ArrayList

class ClassifyListFragment : BaseFragment(), ClassifyView.View, ClassifyListView.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    var classifyFragmentListAdapter: ClassifyListFragmentAdapter? = null

    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null
    lateinit var persenter: ClassifyListPresenter

    companion object {
        fun newInstance(catId: String): ClassifyListFragment {
            val fragment = ClassifyListFragment()
            // catId is sent as cat_id in every goods request; the arguments keep it for a fragment
            // the system recreates.
            fragment.arguments = Bundle().apply { putString("catId", catId) }
            return fragment
        }
    }

    /**
     * Reads the arguments on each access, so it throws if the fragment was built without
     * newInstance.
     */
    val catId: String get() = arguments!!.getString("catId")
    /**
     * One-based: page 1 replaces the list, and any later page is appended to it.
     */
    var page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_classify_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        getData()
    }

    private fun getData() {
        // Before each request the empty view becomes a loading view, so an empty list shows
        // loading instead of an earlier error or no-data view.
        classifyFragmentListAdapter!!.setEmptyView(getLoadView(requireView().findViewById<RecyclerView>(R.id.recyclerview)))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("cat_id", catId)
        httpParams.put("page", page.toString())
        // This is the page size; getGoodsList takes any answer shorter than 10 as the last page.
        httpParams.put("num", "10")
        persenter.getGoodsList(httpParams)
    }

    private fun initView() {
        // persenter is lateinit, so initView must run before getData, which is why onViewCreated
        // calls them in that order.
        persenter = ClassifyListPresenter(this)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(Color.rgb(247, 69, 62))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        val mlist: MutableList<GoodsListBean> = ArrayList()
        classifyFragmentListAdapter = ClassifyListFragmentAdapter(R.layout.item_classify_layout, mlist, displayWidth)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = WrapContentLinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = classifyFragmentListAdapter
        classifyFragmentListAdapter!!.setOnLoadMoreListener(this, requireView().findViewById<RecyclerView>(R.id.recyclerview))
        classifyFragmentListAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        classifyFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            IntentUtils.startGoodsDetailsActivity(mContext, classifyFragmentListAdapter!!.data.get(position).goods_id.toString())
        }

        // Tapping the error view or the no-data view repeats the request for the current page.
        errorView = getErrorView(requireView().findViewById<RecyclerView>(R.id.recyclerview))
        errorView!!.setOnClickListener { v: View ->
            getData()
        }
        noDataView = getEmptyView(requireView().findViewById<RecyclerView>(R.id.recyclerview))
        noDataView!!.setOnClickListener { v: View ->
            getData()
        }

    }

    override fun onErrorData(error: String) {
        // Stepping back lets the next load-more ask again for the failed page: if page 3 fails,
        // page becomes 2, and the next load-more asks for 3 again.
        if (page > 1) page--
        // The view is gone when the answer comes after the pager let this page go.
        if (view != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
        }
        classifyFragmentListAdapter!!.setEmptyView(errorView)
        // Marks load-more as failed so the adapter can offer it again instead of ending the list.
        classifyFragmentListAdapter!!.loadMoreFail()
    }

    /**
     * Left empty because this fragment only requests goods lists.
     */
    override fun getCateList(bean: ClassfiyBean) {
    }

    override fun getGoodsList(bean: List<GoodsListBean>) {
        if (view != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
        }
        // The no-data view only appears if the list is still empty after the data below is
        // applied.
        classifyFragmentListAdapter!!.setEmptyView(noDataView)
        if (page == 1) {
            classifyFragmentListAdapter!!.replaceData(bean)
        } else {
            classifyFragmentListAdapter!!.addData(bean)
        }
        // For example, 7 results end paging. Exactly 10 results keep it open, so the next scroll
        // asks for another page, which may come back empty and then ends it.
        if (bean.isNullOrEmpty() || bean.size < 10) {
            classifyFragmentListAdapter!!.loadMoreEnd(false)
        } else {
            classifyFragmentListAdapter!!.loadMoreComplete()
        }
    }

    override fun onRefresh() {
        // Resetting to 1 makes the answer replace the list instead of appending to it.
        page = 1
        getData()
    }

    override fun onLoadMoreRequested() {
        page++
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        persenter.cancelTag()
    }
}
