/*
 * Shows a two-pane category browser: a vertical list of top-level category titles, and a
 * two-column grid of the selected category's children below a banner image header. Every load goes
 * through getData, which sends the chosen pid to ClassifyPresenter. The presenter answers through
 * getCateList, onErrorData or getGoodsList. The shared listType field routes each reply: while it
 * is "0" the reply fills the titles and starts a second request for the first title; otherwise the
 * reply fills the grid. Pull-to-refresh and taps on the error or no-data views re-send the request
 * for the current listType.
 */
package com.calvira.oso.ui.fragment.tab

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.calvira.oso.R
import com.calvira.oso.adapter.ClassifyFragmentListAdapter
import com.calvira.oso.adapter.ClassifyFragmentTitleAdapter
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.ClassfiyBean
import com.calvira.oso.bean.ClassfiyBean.ChildrenBean
import com.calvira.oso.bean.GoodsListBean
import com.calvira.oso.ui.classify.ClassifyListActivity
import com.calvira.oso.ui.home.SearchActivity
import com.calvira.oso.ui.login.presenter.ClassifyPresenter
import com.calvira.oso.ui.login.view.ClassifyView
import com.calvira.oso.utils.GlideUtils
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.WrapContentGridLayoutManager
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.fragment_list_classify.*

class ClassifyListsFragment : BaseFragment(), ClassifyView.View, SwipeRefreshLayout.OnRefreshListener {


    // Reloads whatever pid listType holds, so a refresh before any title has loaded repeats the
    // top-level request.
    override fun onRefresh() {
        getData(listType)
    }

    var titleAdapter: ClassifyFragmentTitleAdapter?=null
    private var classifyFragmentListAdapter: ClassifyFragmentListAdapter? = null
    // Children of the category shown in the grid; grid click positions index into this list, so it
    // is replaced together with the grid data.
    var mListTitle: MutableList<ChildrenBean> = ArrayList()
    private var errorView: LinearLayout?=null
    private var noDataView: LinearLayout?=null
    private var imageBig: ImageView?=null
    // Pid of the last request: "0" means the top-level categories, and any other value is the
    // selected category's cat_id.
    private var listType: String = "0"
    var linearLayoutManager: LinearLayoutManager?=null
    // Created in onViewCreated; getData dereferences it, so no request may run before that.
    lateinit var persenter: ClassifyPresenter

    // Left empty; this screen only handles category replies.
    override fun getGoodsList(bean: List<GoodsListBean>) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_list_classify,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        persenter= ClassifyPresenter(this)

        ll_find.setOnClickListener {
            IntentUtils.toActivity(mContext,SearchActivity().javaClass)
        }

        initTitle()
        // Must run before the first getData, which sets the empty view on the grid adapter created
        // here.
        initFragment()
        getData("0")
    }

    private fun getData(type:String) {

        // Shows the loading view in the grid while the request is pending, until a reply or error
        // replaces it.
        classifyFragmentListAdapter!!.setEmptyView(getLoadView(recyclerview))

        val params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("pid", type)

        persenter.getCateList(params)
    }

    private fun initTitle() {
        val mlist: MutableList<ChildrenBean> = ArrayList()
        titleAdapter = ClassifyFragmentTitleAdapter(R.layout.item_classify_title_layout, mlist,displayWidth)
        linearLayoutManager = LinearLayoutManager(mContext)
        rv_sort.layoutManager = linearLayoutManager
        rv_sort.adapter = titleAdapter


        // A tap marks the title and centres it, then loads it; listType is set before the request
        // so the reply takes the grid branch and later refreshes repeat this category.
        titleAdapter!!.setOnItemClickListener { adapter, view, position ->

            titleAdapter!!.setCheckedPosition(position)

            moveToCenter(position)
            listType=titleAdapter!!.data[position].cat_id.toString()
            getData(titleAdapter!!.data[position].cat_id.toString())

        }

    }

    override fun onErrorData(error: String) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false)
        }
        showProgressError(error)

        // Replaces the loading view with errorView, whose click retries the current listType.
        classifyFragmentListAdapter!!.setEmptyView(errorView)


    }

    override fun getCateList(bean: ClassfiyBean) {

        // With pid "0" the response holds the top-level categories shown as titles
        if (listType == "0"){

            titleAdapter!!.replaceData(bean.children)
            try {

            // Switching listType before the second request routes its reply to the grid branch
            // below. With no children the index throws, listType stays "0" and the catch shows the
            // no-data view in place of the loading one.
            listType= bean.children[0].cat_id.toString()
            getData(bean.children[0].cat_id.toString())
            }catch (e:Exception){
                swipeLayout?.setRefreshing(false)
                classifyFragmentListAdapter!!.setEmptyView(noDataView)
            }
        }else{


            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false)
            }

            // Kept in step with the grid's data so item clicks look up the right child.
            mListTitle = bean.children

            // Set before the data arrives, so an empty children list leaves the no-data view
            // showing instead of the loading one.
            classifyFragmentListAdapter!!.setEmptyView(noDataView)
            try {

            // A failing banner load is swallowed so the grid still gets filled.
            GlideUtils.loadErrorImageView(mContext,bean.ad,imageBig)

            }catch (e:Exception){}
            classifyFragmentListAdapter!!.replaceData(bean.children)



        }




    }

    private fun initFragment() {
        swipeLayout.setColorSchemeColors(Color.rgb(247, 69, 62))
        swipeLayout.setOnRefreshListener(this)
        val mlist: MutableList<ChildrenBean> = ArrayList()

        val inflater = activity!!.getLayoutInflater()
        val parent: ViewGroup = recyclerview.getParent() as ViewGroup
        // Inflated against the grid's parent for layout params but not attached; the adapter adds
        // it as a header.
        val layoutTop = inflater.inflate(R.layout.item_classify_top_layout, parent, false)
         imageBig=layoutTop.findViewById(R.id.img_onl_big)
        classifyFragmentListAdapter = ClassifyFragmentListAdapter(R.layout.item_classify_list_layout, mlist,displayWidth)
        // Two columns per row.
        recyclerview.layoutManager = WrapContentGridLayoutManager(mContext, 2)
        recyclerview.adapter = classifyFragmentListAdapter
        classifyFragmentListAdapter!!.addHeaderView(layoutTop)



        errorView= getErrorView(recyclerview)

        errorView!!.setOnClickListener{
            getData(listType)
        }
        noDataView= getEmptyView(recyclerview)
        noDataView!!.setOnClickListener{
            getData(listType)
        }


        classifyFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->

            if ("0" == mListTitle[position].goods_id){
                // A goods_id of "0" marks a child that is itself a category, so the whole sibling
                // list and the tapped index go to ClassifyListActivity; any other value opens
                // goods details.
                val intent = Intent(mContext, ClassifyListActivity().javaClass)
                val bundle = Bundle()
                bundle.putParcelableArrayList("mListTitle", mListTitle as ArrayList<ChildrenBean>)
                bundle.putInt("count",position)
                intent.putExtras(bundle)
                startActivity(intent)
            }else{
                IntentUtils.startGoodsDetailsActivity(mContext,mListTitle[position].goods_id.toString())
            }

        }


    }

    // Scrolls the title list so the tapped item's top edge reaches the list's vertical middle. For
    // example, position 7 with first visible 3 gives child index 4; with that child's top at 600
    // and list height 800, y = 600 - 400 = 200, a 200 px scroll down. An item that is not laid out
    // gives a null child, and nothing moves.
    private fun moveToCenter(position: Int) {
        // getChildAt counts only attached views, hence the offset by the first visible position.
        val child: View? = rv_sort.getChildAt(position - linearLayoutManager!!.findFirstVisibleItemPosition())

        if (child != null) {
            val x = 0

            val y = child.top - rv_sort.height / 2

            rv_sort.smoothScrollBy(x, y) //滑动到中间

        }

    }


}
