/*
 * Shows a category screen. Once the view exists, it asks ClassifyPresenter for the category list,
 * and the presenter answers through getCateList or onErrorData. The returned children fill both
 * the vertical title list rv_sort and a vertical pager with one page per child. Tapping a title
 * moves the pager, and changing the page checks the matching title, so both stay on the same
 * index; either way moveToCenter scrolls the list.
 */
package com.calvira.oso.ui.fragment.tab

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvira.oso.R
import com.calvira.oso.adapter.ClassifyFragmentTitleAdapter
import com.calvira.oso.adapter.ClassifyPagerAdapter
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.ClassfiyBean
import com.calvira.oso.bean.GoodsListBean
import com.calvira.oso.ui.home.SearchActivity
import com.calvira.oso.ui.login.presenter.ClassifyPresenter
import com.calvira.oso.ui.login.view.ClassifyView
import com.calvira.oso.utils.IntentUtils
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.fragment_classify.*

/**
 * 分类
 */
class ClassifyFragment : BaseFragment(), ClassifyView.View{
    // Assigned in onViewCreated before getData runs, because getData calls it straight away.
    lateinit var persenter: ClassifyPresenter
    var titleAdapter: ClassifyFragmentTitleAdapter?=null
    // Kept so moveToCenter can map an adapter position to a visible child.
    var linearLayoutManager:LinearLayoutManager?=null
    var pagerAdapter:ClassifyPagerAdapter?=null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_classify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        persenter= ClassifyPresenter(this)

        ll_find.setOnClickListener {
            IntentUtils.toActivity(mContext,SearchActivity().javaClass)
        }

        getData()


    }

    private fun getData() {
        val requestParams=HttpParams()
        requestParams.put("lang", BaseApplication.getLang())
        requestParams.put("pid","0")
        persenter.getCateList(requestParams)
    }

    // Takes the same list as initTitle, so page index and title index refer to the same child.
    private fun initViewPager(listBean: List<com.calvira.oso.bean.ClassfiyBean.ChildrenBean>) {
        pagerAdapter= ClassifyPagerAdapter(fragmentManager,listBean)
        verticalviewpager.setAdapter(pagerAdapter)
        verticalviewpager.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                Log.e("TAG","=======verticalViewPager====position==="+position)
                // Relies on initTitle having already created titleAdapter; getCateList calls it
                // first.
                titleAdapter!!.setCheckedPosition(position)
                moveToCenter(position)
            }

        })
    }

    private fun initTitle(listBean: List<com.calvira.oso.bean.ClassfiyBean.ChildrenBean>) {
        titleAdapter= ClassifyFragmentTitleAdapter(R.layout.item_classify_title_layout,listBean,displayWidth)
        linearLayoutManager=LinearLayoutManager(mContext)
        rv_sort.layoutManager=linearLayoutManager
        rv_sort.adapter=titleAdapter

        titleAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                titleAdapter!!.setCheckedPosition(position)
                moveToCenter(position)
                // If the page changes, this also fires onPageSelected, which repeats the check and
                // the scroll for the same position.
                verticalviewpager.currentItem = position
            }

        })
    }

    override fun onErrorData(error: String) {
        super.showProgressError(error)
    }

    // The titles are built before the pager so that titleAdapter exists by the time the page
    // listener can fire.
    override fun getCateList(bean: ClassfiyBean) {
        initTitle(bean.children)
        initViewPager(bean.children)
    }

    override fun getGoodsList(bean: List<GoodsListBean>) {

    }

    private fun moveToCenter(position: Int) {
        //滚动列表,使选中条目的顶部移到列表中间(条目不可见时不滚动)
        val itemView = rv_sort.getChildAt(position - linearLayoutManager!!.findFirstVisibleItemPosition())
        itemView?.let {
            // With the item top at 800 and a list height of 1000, the list scrolls down by 300;
            // with a top of 200, it scrolls up by 300.
            val height = it.top - rv_sort!!.height / 2
            rv_sort.smoothScrollBy(0, height)
        }
    }
}
