/*
 * Shows the shopping cart in a list, loads it through CartPresenter, and switches between a
 * checkout mode and a delete mode. getData sends the language to the presenter, which answers
 * through getCart or onErrorData; both stop the refresh spinner and swap the list's empty view.
 * Row selection lives in the adapter's map, keyed by row position. dataChanged fills that map from
 * the select-all box, getTotal turns it into the price and count labels, and changeId turns it
 * into the id string that submitOrder sends. isBjTag picks whether submitOrder opens
 * SubmitOrderActivity or asks the presenter to delete; onStart (when logged in) and event 20002
 * reload the cart and clear the selection.
 */
package com.calvira.oso.ui.fragment.tab

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.CartFragmentAdapter
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.EventFragment
import com.calvira.oso.bean.CartListBean
import com.calvira.oso.config.MessageEvent
import com.calvira.oso.token.TokenManager
import com.calvira.oso.ui.home.presenter.CartPresenter
import com.calvira.oso.ui.home.view.CartView
import com.calvira.oso.ui.order.SubmitOrderActivity
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.StringUtils
import com.calvira.oso.view.SelectCartPop
import com.calvira.oso.view.SelectCartsPop
import com.zhouyou.http.model.HttpParams

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 购物车
 */
class CartFragment : EventFragment(), View.OnClickListener, CartView.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, CartFragmentAdapter.IListener {

    /**
     * Created in initView, so every callback after onViewCreated assumes it is non-null; its map
     * of row position to checked state is the one source of selection for getTotal and changeId.
     */
    var mAdapter: CartFragmentAdapter? = null
    lateinit var persenter: CartPresenter
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null

    var linearLayoutManager: LinearLayoutManager? = null

    //点击标题改变
    private var isBjTag = true
    /**
     * Prefix of the submitOrder label, which getTotal writes as prefix plus the selected count in
     * brackets, e.g. "Delete(3)".
     */
    private var tjTitle = ""


    /**
     * Adapter callback for a row checkbox change; recomputes both labels from the adapter's
     * current map.
     */
    override fun onCb() {
        getTotal(mAdapter!!.map)
    }

    /** 删除购物车数据 */
    override fun removeCart() {
        // Called after a delete succeeds: the cart is reloaded, the select-all box is cleared, and
        // dataChanged sets every entry in the map to false for the rows present at this moment.
        dissmissProgressDialog()
        getData()
        view!!.findViewById<CheckBox>(R.id.cb_select).isChecked = false
        dataChanged()
    }

    override fun updateCart() {
    }

    //多规格弹窗
    override fun onUpdateCart(position: Int) {
        // spec_type 0 opens the single-spec popup and returns; any other value opens the
        // multi-spec popup; both anchor to the submit button.
        var cartListBean: CartListBean = mAdapter!!.data[position]
        if (cartListBean.spec_type == 0) {
            SelectCartPop(activity, cartListBean).anchorView(view!!.findViewById<TextView>(R.id.submitOrder)).show()
            return
        }

        var selectCartsPop = SelectCartsPop(activity, cartListBean)

        selectCartsPop.anchorView(view!!.findViewById<TextView>(R.id.submitOrder)).show()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        IntentUtils.startGoodsDetailsActivity(mContext, mAdapter!!.data[position].goods_id.toString())
    }

    override fun onRefresh() {
        getData()
    }

    override fun onStart() {
        super.onStart()

        //已登录时刷新购物车
        val tokenManager = TokenManager.getInstance()
        // Only for a logged-in user: reload and reset selection, price "$0.0" and count 0. The
        // label prefix is taken from isBjTag, so the chosen mode is kept when the fragment starts
        // again.
        if (tokenManager.isLogin) {
            getData()
            view!!.findViewById<CheckBox>(R.id.cb_select).isChecked = false
            view!!.findViewById<TextView>(R.id.tv_allprice).text = "$0.0"
            if (isBjTag) {
                tjTitle = resources.getString(R.string.settlement)
            } else {
                tjTitle = resources.getString(R.string.delete)
            }
            view!!.findViewById<TextView>(R.id.submitOrder).text = "$tjTitle(0)"
        }

    }

    //编辑状态点击事件
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submitOrder -> {
                if (isBjTag) {
                    // changeId is empty when no row is selected, and then the tap does nothing.
                    var idsList = changeId
                    if (!TextUtils.isEmpty(idsList))
                        getSettlement(idsList)
                } else {
                    var idsList = changeId
                    if (!TextUtils.isEmpty(idsList))
                        delGoodsList(idsList)

                }
            }

            R.id.cb_select -> {
                dataChanged()
            }

            R.id.tv_bj -> {
                // Flips modes. Delete mode hides the total price and shows the confirm text on
                // tv_bj. tjTitle is set before getTotal so the button label picks up the new
                // prefix with the current count.
                if (isBjTag) {
                    tjTitle = resources.getString(R.string.delete)
                    view!!.findViewById<TextView>(R.id.tv_bj).text = resources.getString(R.string.confirm)
                    getTotal(mAdapter!!.getMap())
                    view!!.findViewById<TextView>(R.id.tv_allprice).visibility = View.GONE
                    isBjTag = false
                } else {
                    tjTitle = resources.getString(R.string.settlement)
                    view!!.findViewById<TextView>(R.id.tv_bj).text = resources.getString(R.string.editor)
                    getTotal(mAdapter!!.getMap())
                    view!!.findViewById<TextView>(R.id.tv_allprice).visibility = View.VISIBLE
                    isBjTag = true
                }
            }

        }
    }

    /** 删除购物车*/
    private fun delGoodsList(idsList: String) {
        showProgressDialog()
        val params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        // The comma-terminated ids from changeId, e.g. "12,15,".
        params.put("ids", idsList)

        persenter.removeCart(params)
    }

    //结算
    private fun getSettlement(idsList: String) {

        var intent = Intent(mContext, SubmitOrderActivity().javaClass)
        // The selected cart ids go to SubmitOrderActivity under "cart_ids" in the same
        // comma-terminated form.
        intent.putExtra("cart_ids", idsList)
        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initBtn()


    }

    private fun initBtn() {
        view!!.findViewById<TextView>(R.id.submitOrder).setOnClickListener(this)
        view!!.findViewById<CheckBox>(R.id.cb_select).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_bj).setOnClickListener(this)
    }

    private fun initView() {
        persenter = CartPresenter(this)
        // Starting label prefix; onStart replaces it when the user is logged in.
        tjTitle = this.context!!.resources.getString(R.string.confirm)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(Color.rgb(247, 69, 62))
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        // The adapter starts with an empty list; rows arrive through getCart.
        mAdapter = CartFragmentAdapter(R.layout.item_cart_list_layout, ArrayList(), displayWidth)
        linearLayoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter!!.setOnItemClickListener(this)
        // Tapping the error view or the empty view retries the load.
        errorView = getErrorView(view!!.findViewById<RecyclerView>(R.id.recycler_view))
        errorView!!.setOnClickListener {
            getData()
        }
        noDataView = getEmptyView(view!!.findViewById<RecyclerView>(R.id.recycler_view))
        noDataView!!.setOnClickListener {
            getData()
        }

        mAdapter!!.setiListener(this)
        getData()
    }

    private fun dataChanged() {
        // Builds a new map with one entry per current row, all equal to the select-all state, and
        // hands it to the adapter. notifyDataSetChanged then redraws the row checkboxes from it.
        if (view!!.findViewById<CheckBox>(R.id.cb_select).isChecked) {
            var map = hashMapOf<Int, Boolean>()

            for (i in 0 until mAdapter!!.data.size) {
                map[i] = true
            }
            mAdapter!!.map = map
            getTotal(map)
        } else {
            var map = hashMapOf<Int, Boolean>()

            for (i in 0 until mAdapter!!.data.size) {
                map[i] = false
            }
            mAdapter!!.map = map
            getTotal(map)

        }


        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 计算
     */
    @SuppressLint("SetTextI18n")
    private fun getTotal(map: Map<Int, Boolean>) {
        // Adds up only positions whose map value is true; a missing key counts as unselected.
        // spec_type 0 uses member_goods_price, others use price.price. Example: 2 × "9.50" plus 1
        // × "3" gives total 22.0 and count 3. A parse failure is swallowed, and the sums reached
        // so far are shown.
        var count = 0
        var total: Double = 0.0

        try {
            for (i in 0 until mAdapter!!.data.size) {
                if (map[i] == true) {
                    var cartListBean = mAdapter!!.data[i]
                    if (cartListBean.spec_type == 0) {
                        total += cartListBean.goods_num * cartListBean.member_goods_price.toDouble()
                    } else {
                        total += cartListBean.goods_num * cartListBean.price.price.toDouble()
                    }
                    count = count + cartListBean.goods_num

                }
            }
        } catch (e: Exception) {
        }


        view!!.findViewById<TextView>(R.id.tv_allprice).text = "$" + StringUtils.formatFloatNumber(total)

        view!!.findViewById<TextView>(R.id.submitOrder).text = "$tjTitle($count)"
    }

    /**
     * Adds each selected row's cart_id followed by a comma and keeps the trailing comma, e.g. rows
     * with ids 12 and 15 give "12,15,". The result is "" when nothing is selected.
     */
    val changeId: String
        get() {
            var idsList = ""
            for (i in 0 until mAdapter!!.data.size) {
                if (mAdapter!!.map[i] == true) {
                    idsList = idsList + mAdapter!!.data[i].cart_id + ","
                }

            }
            return idsList
        }

    private fun getData() {
        // Shows the loading view as the empty view until the presenter answers.
        mAdapter!!.setEmptyView(getLoadView(view!!.findViewById<RecyclerView>(R.id.recycler_view)!!))
        var httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        persenter.getCart(httpParams)
    }

    override fun onErrorData(error: String?) {
        // Stops the pull-to-refresh spinner, shows the error, and makes the tap-to-retry error
        // view the list's empty view.
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false

        }
        showProgressError(error)
        mAdapter!!.setEmptyView(errorView)
    }

    override fun getCart(cartListBean: List<CartListBean>?) {
        // Set before the data, so an empty result shows noDataView. A null list leaves the current
        // rows in place.
        mAdapter!!.setEmptyView(noDataView)

        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }

        cartListBean?.let {
            mAdapter!!.replaceData(cartListBean)
        }
    }

    /**
     * EventBus delivery on the main thread. Code 20002 reloads the cart and clears all selection.
     * Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<String>) {
        when (event.eventCode) {

            20002 -> {
                getData()
                view!!.findViewById<CheckBox>(R.id.cb_select).isChecked = false
                dataChanged()
            }

        }
    }


}
