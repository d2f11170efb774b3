/*
 * Shows the user's saved addresses in a pull-to-refresh RecyclerView, loading them through
 * AddressPresenter, which answers through the AddressView.View callbacks getAddrList, removeAddr,
 * setDefault and onErrorData. Adapter callbacks for edit, delete and set-default become presenter
 * requests or launches of AddAddressActivity. Loading, empty and error layouts are swapped in as
 * the adapter's empty view. When started with type "1" the screen works as a picker and returns
 * the tapped address with result code 2.
 */
package com.calvira.oso.ui.my

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.calvira.oso.R
import com.calvira.oso.adapter.AddressAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddressListBean
import com.calvira.oso.bean.RegionBean
import com.calvira.oso.ui.my.presenter.AddressPresenter
import com.calvira.oso.ui.my.view.AddressView
import com.calvira.oso.ui.order.SubmitOrderActivity
import com.calvira.oso.view.CancelDialog
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : BaseActivity(), View.OnClickListener, AddressView.View, SwipeRefreshLayout.OnRefreshListener, AddressAdapter.IListener {

    lateinit var presenter: AddressPresenter

    var addressAdapter: AddressAdapter? = null

    private var stringExtra: String? = null
    private var intents: Intent? = null
    private var errorView: LinearLayout? = null
    private var noDataView: LinearLayout? = null

    // Runs after a delete succeeds; the list is reloaded from the server instead of removing the
    // row locally.
    override fun removeAddr() {
        dissmissProgressDialog()
        getData()
    }

    override fun onUpdate(position: Int) {
        val intent = Intent(mContext, AddAddressActivity::class.java)
        val bundle = Bundle()
        // The tapped bean goes under the same "mList" key that onClick uses with a blank bean for
        // a new address.
        bundle.putSerializable("mList", addressAdapter!!.data[position])
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        // onStart also follows onCreate, so on first launch the list is requested both here and
        // from initView; returning from AddAddressActivity reloads it.
        getData()
    }

    override fun onDel(position: Int) {
        val dialog = CancelDialog(mContext, "是否删除该地址？")
        dialog.show()
        // The delete request is sent only when the dialog's btn() callback fires, and the address
        // id is read from the adapter at that moment.
        dialog.setiListener(object : CancelDialog.IListener {
            override fun btn() {
                delAddress(addressAdapter!!.data[position].address_id.toString())
            }
        })
    }


    override fun onIsDefault(position: Int) {
        showProgressDialog()
        // Kept so setDefault can mark this row once the server confirms.
        this.positions=position
        var httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("address_id", addressAdapter!!.data[position].address_id.toString())
        presenter.setDefault(httpParams)
    }

    override fun updateAddr() {}
    // Holds one pending row; a second tap before the reply overwrites it.
    private var positions=0
    override fun setDefault() {
        // changeDefault runs before the chosen row gets is_default = 1, and then the whole list is
        // redrawn.
        addressAdapter!!.changeDefault()
        addressAdapter!!.data[positions].is_default = 1
        addressAdapter!!.notifyDataSetChanged()
        showProgressSuccess("修改成功!")
    }

    override fun onRefresh() {
        getData()
    }

    override fun region(regionBeans: MutableList<RegionBean>?) {}
    override fun addAddr() {}

    override fun getAddrList(addressListBeans: MutableList<AddressListBean>?) {
        // The no-data view is installed first, so an empty result shows it; a null list leaves the
        // current rows untouched.
        addressAdapter!!.setEmptyView(noDataView)
        if (swipeLayout != null)
            swipeLayout.isRefreshing=false
        if (addressListBeans != null)
            addressAdapter!!.replaceData(addressListBeans)
    }

    override fun onErrorData(error: String?) {
        if (swipeLayout!=null)
            swipeLayout.isRefreshing=false
        // Tapping the error view calls getData again (set up in initView).
        addressAdapter!!.setEmptyView(errorView)
        if (error != null)
            showProgressError(error)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnAdd -> {
                val mList = AddressListBean()
                val intent = Intent(mContext, AddAddressActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("mList", mList)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.img_default_return -> finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        initView()
    }

    private fun initView() {
        // type "1": the list is opened to pick an address for an order
        stringExtra = intent.getStringExtra("type")
        if (stringExtra == "1") {
            var ad = AddressListBean()
            intents = Intent(mContext, SubmitOrderActivity::class.java)
            // Presets a blank address with code 2, so leaving the picker without choosing still
            // returns an "address" extra.
            intents!!.putExtra("address", ad)
            setResult(2, intents)
        }
        presenter = AddressPresenter(this@AddressActivity)
        txt_default_title.text = resources.getString(R.string.address_manager)
        img_default_return.setOnClickListener(this)
        btnAdd.setOnClickListener(this)
        //设置刷新图标颜色
        swipeLayout.setColorSchemeColors(Color.rgb(0xf7, 0x45, 0x3e))
        swipeLayout.setOnRefreshListener(this)

        var mlist = ArrayList<AddressListBean>()
        addressAdapter = AddressAdapter(R.layout.item_address_list, mlist!!)
        recyclerview.layoutManager = LinearLayoutManager(mContext)// 布局管理器。
        recyclerview.adapter = addressAdapter
        addressAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (stringExtra == "1") {
                val addressListBean = this@AddressActivity.addressAdapter!!.data[position]
                // The chosen bean is written into this activity's own launch intent, which is then
                // handed back as the result.
                getIntent().putExtra("address", addressListBean)
                setResult(2, getIntent())
                finish()
            }
        }
        addressAdapter!!.setiListener(this)
        // Both the error and the no-data views retry the load when tapped.
        errorView = getErrorView(recyclerview).apply {
            this.setOnClickListener({
                        getData()
                    })
        }
        noDataView = getEmptyView(recyclerview).apply {
            this.setOnClickListener({
                getData()
            })
        }
        getData()
    }

    private fun getData() {
        // The loading view stays as the empty view until getAddrList or onErrorData replaces it.
        addressAdapter!!.setEmptyView(getLoadView(recyclerview))
        var httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        presenter.getAddrList(httpParams)
    }

    private fun delAddress(address_id: String) {
        showProgressDialog()
        var httpParams = HttpParams()
        httpParams.put("address_id", address_id)
        httpParams.put("lang", BaseApplication.getLang())
        presenter.removeAddr(httpParams)
    }


}
