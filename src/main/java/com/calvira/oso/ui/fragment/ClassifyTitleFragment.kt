/*
 * Shows one category's child entries as a two-column grid with a banner image on top, fetched
 * through ClassifyPresenter using the category id given to newInstance. onViewCreated creates the
 * presenter, builds the list and its header, then asks for data. Results come back through the
 * view callbacks getCateList, which stores and shows the children, or onErrorData, which shows the
 * error view. Tapping an item opens ClassifyListActivity with the whole child list and the tapped
 * position, and tapping the error view repeats the request.
 */
package com.calvira.oso.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.ClassifyFragmentListAdapter
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.BaseFragment
import com.calvira.oso.bean.ClassfiyBean
import com.calvira.oso.bean.GoodsListBean
import com.calvira.oso.ui.classify.ClassifyListActivity
import com.calvira.oso.ui.login.presenter.ClassifyPresenter
import com.calvira.oso.ui.login.view.ClassifyView
import com.calvira.oso.utils.GlideUtils
import com.calvira.oso.utils.WrapContentGridLayoutManager
import com.zhouyou.http.model.HttpParams

class ClassifyTitleFragment : BaseFragment(), ClassifyView.View {

    /**
     * Category id sent as "pid"; stays 0 unless newInstance sets it.
     */
    var sectionNumber = 0

    lateinit var persenter: ClassifyPresenter

    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null

    var classifyFragmentListAdapter: ClassifyFragmentListAdapter? = null

    /**
     * Last loaded children, handed to ClassifyListActivity on each item click; empty until
     * getCateList runs.
     */
    var mListTitle: List<ClassfiyBean.ChildrenBean> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_classify_title, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before getData uses it, and initView runs first so the adapter
        // is ready when a callback reaches it.
        persenter = ClassifyPresenter(this)
        initView()
        getData()

    }


    private fun getData() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        // For example, newInstance(5) sends "pid" as "5".
        httpParams.put("pid", sectionNumber.toString())
        persenter.getCateList(httpParams)

    }

    private fun initView() {

        // The adapter starts with an empty list; getCateList replaces its contents.
        val mlist: MutableList<ClassfiyBean.ChildrenBean> = mutableListOf()

        val layoutInflater: LayoutInflater = activity!!.layoutInflater
        // The parent is used only to give the header its layout params; the header is not attached
        // here.
        val parent = view!!.findViewById<RecyclerView>(R.id.recyclerview).parent as ViewGroup
        val layoutTop = layoutInflater.inflate(R.layout.item_classify_top_layout, parent, false)

        classifyFragmentListAdapter = ClassifyFragmentListAdapter(R.layout.item_classify_list_layout, mlist, displayWidth)

        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = WrapContentGridLayoutManager(mContext, 2)

        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = classifyFragmentListAdapter

        classifyFragmentListAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

            val intent = Intent(mContext, ClassifyListActivity().javaClass)
            val bundle = Bundle()
            // putParcelableArrayList takes an ArrayList, so the stored list is cast to one.
            val typeList = mListTitle as ArrayList<ClassfiyBean.ChildrenBean>
            bundle.putParcelableArrayList("mListTitle",
                    typeList
            )
            // The receiving activity gets the tapped adapter position under "count".
            bundle.putInt("count",
                    position)
            intent.putExtras(bundle)
            startActivity(intent)

        })
        classifyFragmentListAdapter!!.addHeaderView(layoutTop)

        // Tapping this view reloads the same category.
        errorView = getErrorView(view!!.findViewById<RecyclerView>(R.id.recyclerview))
        errorView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getData()
            }
        })
        noDataView = getEmptyView(view!!.findViewById<RecyclerView>(R.id.recyclerview))
        noDataView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getData()
            }
        })

    }

    override fun getGoodsList(bean: List<GoodsListBean>) {
    }

    override fun getCateList(bean: ClassfiyBean) {

        // Kept in step with the adapter so a click passes the list that is on screen.
        mListTitle = bean.children
        classifyFragmentListAdapter!!.replaceData(bean.children)
        GlideUtils.loadErrorImageView(mContext, bean.ad, view!!.findViewById<ImageView>(R.id.imageTop))
    }

    override fun onErrorData(error: String) {
        showProgressError(error)
        // Shown in place of the list contents; tapping it calls getData again.
        classifyFragmentListAdapter!!.setEmptyView(errorView)

    }

    companion object {

        /**
         * Creates the fragment and sets the category id that getData later sends.
         */
        fun newInstance(sectionNumber: Int): ClassifyTitleFragment {
            val fragment = ClassifyTitleFragment()
            fragment.sectionNumber = sectionNumber
            return fragment
        }
    }
}
