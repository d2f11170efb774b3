/*
 * Runs a goods search screen that fetches paged, sortable results for a keyword and keeps a local
 * search history. A keyword comes from the keyboard's search action or a tapped history entry, and
 * getData sends it to the presenter together with the shared page, sort and orderby state. Results
 * come back through getGoodsList and failures through onErrorData, and both update the same
 * results adapter. History is stored in SharedPreferences as one comma-separated string, newest
 * entry first. onCreate must run initView before initData, because initData fills the history
 * adapter that initView creates.
 */
package com.calvira.oso.ui.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.ClassifyListFragmentAdapter
import com.calvira.oso.adapter.SearchAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.GoodsListBean
import com.calvira.oso.ui.home.presenter.ClassifyListPresenter
import com.calvira.oso.ui.home.view.ClassifyListView
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.KeyboardUtils
import com.calvira.oso.utils.WrapContentLinearLayoutManager
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), View.OnClickListener, ClassifyListView.View, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    // Pull-to-refresh goes back to page 1, so getGoodsList replaces the list instead of appending
    // to it.
    override fun onRefresh() {
        page = 1
        getData()
    }

    // The page number goes up before the request. If the request fails, onErrorData rolls it back,
    // so the next load-more asks for the same page again.
    override fun onLoadMoreRequested() {
        page++
        getData()
    }

    // Page numbers start at 1. Page 1 means the result replaces the list and any higher page means
    // it is appended. A new keyword, a sort change or a refresh sets it back to 1.
    var page = 1
    private var keyWord = ""
    // This is empty for the default order, otherwise "shop_price" or "sales_sum". getData sends it
    // only when it is not empty.
    var sort = "";
    // This holds "asc", "desc" or empty, and the price and sales headers share it.
    var orderby = "";
    private lateinit var presenter: ClassifyListPresenter
    var classifyFragmentListAdapter: ClassifyListFragmentAdapter? = null
    var searchAdapter: SearchAdapter? = null
    //DefaultView
    private lateinit var errorView: LinearLayout
    // errorView and noDataView are swapped in as the results adapter's empty view depending on the
    // outcome of the last request.
    private lateinit var noDataView: LinearLayout

    // Lowering the page keeps it at the last page that loaded. For example, if load-more goes from
    // 2 to 3 and fails, page returns to 2. Page 1 is never lowered.
    override fun onErrorData(error: String?) {
        if (page > 1) page--
        this.progressWheel?.apply {
            visibility = GONE
        }
        error?.let {
            showProgressError(error)
        }

        this.swipeLayout?.apply {
            isRefreshing = false
        }
        // loadMoreFail lets the adapter offer a retry, and the error view replaces the loading
        // view that getData installed.
        classifyFragmentListAdapter!!.apply {
            setEmptyView(errorView)
            loadMoreFail()
        }
    }

    // A null list leaves the adapter data and its load-more state untouched. Only the spinner, the
    // refresh indicator and the empty view change.
    override fun getGoodsList(goodsListBeans: List<GoodsListBean>?) {
        this.progressWheel?.apply {
            visibility = GONE
        }
        this.swipeLayout?.apply {
            isRefreshing = false
        }
        // This replaces the loading view set by getData, so an empty first page shows the no-data
        // view.
        classifyFragmentListAdapter!!.setEmptyView(noDataView)
        if (page == 1) {
            goodsListBeans?.apply {
                classifyFragmentListAdapter!!.replaceData(this)
            }
        } else {
            goodsListBeans?.apply {
                classifyFragmentListAdapter!!.addData(this)
            }
        }
        goodsListBeans?.apply {
            // getData always asks for 10 items, so a shorter page is treated as the last one. For
            // example, 7 items ends paging, while exactly 10 allows one more request, and if that
            // returns 0 the list ends there.
            if (goodsListBeans.isEmpty() || goodsListBeans.size < 10) {
                //显示加载到底的提示
                classifyFragmentListAdapter!!.loadMoreEnd(false)
            } else {
                //隐藏加载到底的提示
                classifyFragmentListAdapter!!.loadMoreComplete()
            }
        }
    }

    // Each sort header turns itself red and the other two grey. The inactive price and sales
    // headers get the neutral icon.
    override fun onClick(v: View?) {
        when (v?.id) {
            // The default order clears both sort and orderby, so getData sends neither.
            R.id.tvMr -> {
                var drawable = resources.getDrawable(R.mipmap.selected)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

                this.tvMr?.apply {
                    setTextColor(Color.parseColor("#E4474D"))
                }
                this.tvPrice?.apply {
                    setTextColor(Color.parseColor("#999999"))
                }
                this.tvSalas?.apply {
                    setTextColor(Color.parseColor("#999999"))
                }
                this.tvPrice?.apply {
                    setCompoundDrawables(null, null, drawable, null)
                }
                this.tvSalas?.apply {
                    setCompoundDrawables(null, null, drawable, null)
                }

                sort = ""
                orderby = ""
                page = 1
                getData()
            }

            R.id.tvPrice -> {
                var drawable = resources.getDrawable(R.mipmap.selected)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                var drawableDown = resources.getDrawable(R.mipmap.selected_down)
                drawableDown.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)
                var drawableTop = resources.getDrawable(R.mipmap.selected_top)
                drawableTop.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)

                this.tvMr?.apply {
                    setTextColor(Color.parseColor("#999999"))
                }
                this.tvPrice?.apply {
                    setTextColor(Color.parseColor("#E4474D"))
                }
                this.tvSalas?.apply {
                    setTextColor(Color.parseColor("#999999"))
                }
                this.tvSalas?.apply {
                    setCompoundDrawables(null, null, drawable, null)
                }
                sort = "shop_price"
                // The order toggles so that "desc" becomes "asc" and anything else becomes "desc",
                // which makes the first tap descending. Because orderby is shared, switching from
                // sales sorted "desc" to price gives "asc".
                if (orderby == "desc") {
                    orderby = "asc"
                    this.tvPrice?.apply {
                        setCompoundDrawables(null, null, drawableTop, null)
                    }
                } else {
                    orderby = "desc"
                    this.tvPrice?.apply {
                        setCompoundDrawables(null, null, drawableDown, null)
                    }
                }
                page = 1
                getData()
            }

            R.id.tvSalas -> {
                var drawable = resources.getDrawable(R.mipmap.selected)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                var drawableDown = resources.getDrawable(R.mipmap.selected_down)
                drawableDown.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)
                var drawableTop = resources.getDrawable(R.mipmap.selected_top)
                drawableTop.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)

                this.tvMr?.apply {
                    setTextColor(Color.parseColor("#999999"))
                }
                this.tvPrice?.apply {
                    setTextColor(Color.parseColor("#999999"))
                }
                this.tvSalas?.apply {
                    setTextColor(Color.parseColor("#E4474D"))
                }

                this.tvPrice?.apply {
                    setCompoundDrawables(null, null, drawable, null)
                }
                sort = "sales_sum"
                // This is the same toggle as for price. It reads whatever orderby the previous
                // header left behind.
                if (orderby == "desc") {
                    this.tvSalas?.apply {
                        setCompoundDrawables(null, null, drawableTop, null)
                    }
                    orderby = "asc"
                } else {
                    this.tvSalas?.apply {
                        setCompoundDrawables(null, null, drawableDown, null)
                    }
                    orderby = "desc"
                }
                page = 1
                getData()
            }

            R.id.img_default_return -> {
                finish()
            }
        }
    }

    // initView has to come first, because initData dereferences searchAdapter with !!.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initView()
        initData()
    }

    // The history adapter shows at most the first 20 stored entries. save puts new entries at the
    // front, so these are the newest.
    private fun initData() {
        val mysp = getSharedPreferences("search_history", AppCompatActivity.MODE_PRIVATE)
        val old_text = mysp.getString("history", "")
        val regex = Regex(",")
        // The trailing comma makes split return an empty last element, which is dropped. For
        // "a,b," the result is [a, b]; for an empty history it is [].
        var history_arr = old_text!!.split(regex)
        // split always returns at least one element, so last() cannot fail, even on an empty
        // history where the list becomes [""].
        if (history_arr.last().isEmpty()) {
            history_arr = history_arr.subList(0, history_arr.size - 1)
        }
        var mlistData = ArrayList<String>()
        if (history_arr.size > 20) {
            var adapderArrays: Array<String> = history_arr.subList(0, 20).toTypedArray()
            for (i in adapderArrays) {
                mlistData.add(i)
            }
            searchAdapter!!.apply {
                replaceData(mlistData)
            }
        } else {
            searchAdapter!!.apply {
                replaceData(history_arr)
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        this.img_default_return?.apply {
            setOnClickListener(this@SearchActivity)
        }
        this.tvMr?.apply {
            setOnClickListener(this@SearchActivity)
        }
        this.tvPrice?.apply {
            setOnClickListener(this@SearchActivity)
        }
        this.tvSalas?.apply {
            setOnClickListener(this@SearchActivity)
        }

        // The presenter gets this activity as its view, and results come back through getGoodsList
        // and onErrorData.
        presenter = ClassifyListPresenter(this)

        this.swipeLayout?.apply {
            setColorSchemeColors(Color.rgb(247, 69, 62))
            setOnRefreshListener(this@SearchActivity)
        }

        val mlist: MutableList<GoodsListBean> = ArrayList()
        // The results adapter starts empty, and the layout's density width is passed to it.
        classifyFragmentListAdapter = ClassifyListFragmentAdapter(R.layout.item_classify_layout, mlist, getDensityWidth())

        this.recyclerview?.apply {
            layoutManager =
                WrapContentLinearLayoutManager(mContext)
        }
        this.recyclerview?.apply {
            adapter = classifyFragmentListAdapter
        }
        classifyFragmentListAdapter!!.apply {
            setOnLoadMoreListener(this@SearchActivity, recyclerview)
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            // A tap opens goods details for that item's goods_id, turned into a string.
            setOnItemClickListener { adapter, view, position ->
                classifyFragmentListAdapter!!.data[position].let {
                    IntentUtils.startGoodsDetailsActivity(this@SearchActivity, it.goods_id.toString())
                }
            }
        }
        // Tapping the error or no-data view repeats the last request with the current page,
        // keyword and sort.
        errorView = getErrorView(recyclerview)
        errorView.setOnClickListener {
            getData()
        }
        noDataView = getEmptyView(recyclerview)
        noDataView.setOnClickListener {
            getData()
        }

        var mlistData = ArrayList<String>()
        searchAdapter = SearchAdapter(R.layout.item_search_list, mlistData)
        this.mRecyclerView?.apply {
            layoutManager = WrapContentLinearLayoutManager(
                mContext
            )
        }
        this.mRecyclerView?.apply {
            adapter = searchAdapter
        }
        // Picking a history entry searches with it straight away. It does not call save, so the
        // history order stays the same.
        searchAdapter!!.setOnItemClickListener { adapter, view, position ->
            this@SearchActivity.etSearch?.setText(searchAdapter!!.data[position])
            keyWord = searchAdapter!!.data[position]!!
            page = 1
            getData()
        }

        // Blank or whitespace-only input is ignored. The keyword is saved to history before the
        // fetch. Returning false leaves the action unconsumed.
        this.etSearch?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(etSearch?.text.toString().trim())) {
                    progressWheel?.visibility = VISIBLE
                    keyWord = etSearch?.text.toString().trim()
                    save()
                    page = 1
                    getData()
                }
            }
            false
        }

        this.etSearch?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Clearing the text switches back to the history panel, and getData switches to the
            // results panel again.
            override fun afterTextChanged(s: Editable) {
                //输入框清空时  重新显示搜索历史
                if (TextUtils.isEmpty(s)) {
                    this@SearchActivity.llSearch?.visibility = VISIBLE
                    this@SearchActivity.llSwipe?.visibility = GONE
                }
            }
        })
    }

    /**
     * 保存方法
     */
    fun save() {
        // Entries are stored as "newest,older,...," with a trailing comma. The new key is put at
        // the front before the duplicate check, but that builder is only written if the check
        // passes.
        val saveKey = etSearch?.text.toString().trim()
        val mysp = getSharedPreferences("search_history", AppCompatActivity.MODE_PRIVATE)
        val old_text = mysp.getString("history", "")// 获取存在sp文件的历史数据
        var builder = StringBuilder(old_text)
        builder.insert(0, "$saveKey,")
        // Putting a comma in front of the old text lets the first entry match as well. For
        // example, the old text "a,b," and the key "a" give ",a,b,", which contains ",a,". On a
        // duplicate, nothing is written and the history list is not refreshed.
        if (",${old_text!!}".contains(",$saveKey,")) {
            // 如果这条数据已经存在，则不再本地存储
            return
        }
        try {
            val regex = Regex(",")
            var splitData = builder.toString().split(regex).dropLastWhile { it.isEmpty() }.toTypedArray()
            // After the insert, a 21st entry means the list has to be cut back to 20.
            if (splitData.size > 20) {
                // splitData[20] is the 21st entry. Splitting on that whole entry (after a comma)
                // plus its comma leaves the first 20 entries, with their trailing comma, in
                // splitData[0]. Regex.escape makes the entry text match literally.
                val regex1 = Regex("(?<=,)" + Regex.escape(splitData[20]) + ",")
                // 如果本地存储的数据超过20条了， 则取前面20条数据拿出来重新放入sp
                splitData =
                    builder.toString().split(regex1).dropLastWhile { it.isEmpty() }.toTypedArray()
                val myeditor = mysp.edit()
                myeditor
                    .putString(
                        "history",
                        splitData[0]
                    )
                // commit writes synchronously, so the initData call below reads the updated
                // string.
                myeditor.commit()
            } else {
                val myeditor = mysp.edit()
                myeditor.putString("history", builder.toString())
                myeditor.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This refreshes the history adapter from the stored string that was just written.
        initData()
    }

    /**
     *获取数据
     */
    private fun getData() {
        // Hiding the keyboard and the history panel comes first, and the loading view stays until
        // a result or an error replaces it.
        KeyboardUtils.hideSoftInput(this)
        llSearch?.visibility = GONE
        llSwipe?.visibility = VISIBLE
        classifyFragmentListAdapter!!.setEmptyView(getLoadView(recyclerview))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("page", page.toString())
        // This 10 matches the size check against 10 in getGoodsList that decides when paging ends.
        httpParams.put("num", "10")
        if (!TextUtils.isEmpty(sort)) {
            httpParams.put("sort", sort)
        }
        if (!TextUtils.isEmpty(orderby)) {
            httpParams.put("orderby", orderby)
        }
        // keywords is always sent, even when empty, for example after a sort tap before any
        // search.
        httpParams.put("keywords", keyWord)
        presenter?.apply {
            getGoodsList(httpParams)
        }
        // The cursor moves to the end of the search text, which matters after a history entry has
        // filled it.
        this.etSearch.setSelection(this.etSearch.text.toString().length)
    }

    // The presenter's cancelTag is called when the activity is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        presenter?.apply {
            cancelTag()
        }
    }
}
