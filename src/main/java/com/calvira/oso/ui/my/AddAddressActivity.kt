/*
 * Lets the user create or edit one address from an AddressListBean passed in the intent under
 * "mList". Fields are prefilled when that bean has a non-empty address. Tapping the region row
 * asks the AddressPresenter for regions and shows a RegionDialog, whose pick comes back through
 * onCity. Tapping add validates the input and sends either an add or an update request. The
 * presenter's add and update callbacks hide the progress dialog and close the screen.
 */
package com.calvira.oso.ui.my

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.socks.library.KLog
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddressListBean
import com.calvira.oso.bean.RegionBean
import com.calvira.oso.ui.my.presenter.AddressPresenter
import com.calvira.oso.ui.my.view.AddressView
import com.calvira.oso.view.RegionDialog
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity(), View.OnClickListener, AddressView.View, RegionDialog.IListener {
    override fun removeAddr() {

    }

    // Presenter callback for a finished update: hides the progress shown in getUpAddress and
    // closes the screen.
    override fun updateAddr() {
        dissmissProgressDialog()
        finish()
    }

    override fun setDefault() {

    }

    override fun getAddrList(addressListBeans: MutableList<AddressListBean>?) {

    }

    // Presenter callback for a finished add: hides the progress shown in getAddAddress and closes
    // the screen.
    override fun addAddr() {
        dissmissProgressDialog()
        finish()
    }

    // Stores the picked region for the next request. A null pick still clears the stored region
    // but leaves the city label unchanged.
    override fun onCity(regionBean: RegionBean?) {

        this.regionBean = regionBean

        if (regionBean != null) {
            tvCity.text = regionBean.name
        }

    }

    // Receives the list requested by getData, closes the loading dialog and opens RegionDialog,
    // registering this activity so the choice arrives in onCity.
    override fun region(regionBeans: MutableList<RegionBean>?) {
        dissmissProgressDialog()
        val gdialog = RegionDialog(mContext, regionBeans)
        gdialog.show()
        gdialog.setiListener(this)

    }


    // Null errors are ignored; otherwise the message is shown through showProgressError.
    override fun onErrorData(error: String?) {
        if (error != null) {
            showProgressError(error)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> finish()
            R.id.llRegion -> getData()
            R.id.btnAdd -> {
                val tvName = tvName.text.toString().trim()
                val tvPhone = tvPhone.text.toString().trim()
                val tvAddress = tvAddress.text.toString().trim()
                // All three fields must be non-blank after trimming; otherwise a hint is shown and
                // nothing is sent.
                if (TextUtils.isEmpty(tvName) || TextUtils.isEmpty(tvPhone) || TextUtils.isEmpty(tvAddress)) {
                    showInfoWith("请填写完信息")
                    return
                }

                // A city counts as chosen if one was picked in the dialog or the incoming bean
                // already has a province_name.
                if (regionBean == null) {
                    if (serializableExtra.province_name == null) {

                        showInfoWith("请选择城市")
                        return
                    }
                }
                // The checkbox maps to the "1" or "0" flag sent as is_default.
                val is_default = if (cb_select.isChecked) {
                    "1"
                } else {
                    "0"
                }
                // An address without a consignee is new; otherwise it is being edited
                if (TextUtils.isEmpty(serializableExtra.consignee)) {
                    getAddAddress(is_default)
                } else {
                    getUpAddress(is_default)
                }


            }

        }
    }

    lateinit var presenter: AddressPresenter

    // Address from the caller; its fields drive prefilling, the choice between add and update, and
    // the fallback province.
    private lateinit var serializableExtra: AddressListBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        initView()
    }

    private fun initView() {

        // The cast needs the caller to put an AddressListBean under "mList"; a missing extra makes
        // the cast throw.
        serializableExtra = intent.getSerializableExtra("mList") as AddressListBean
        // Prefill only when the bean has a non-empty address; an is_default of 1 ticks the
        // checkbox.
        if (serializableExtra.address != "") {
            tvName.setText(serializableExtra.consignee)
            tvPhone.setText(serializableExtra.mobile)
            tvCity.text = serializableExtra.province_name
            tvAddress.setText(serializableExtra.address)

            cb_select.isChecked = serializableExtra.is_default == 1
        }
        KLog.e("TAG", "================serializableExtra======" + serializableExtra.address)
        // The presenter is created before the listeners are attached, so any click can already use
        // it.
        presenter = AddressPresenter(this)
        img_default_return.setOnClickListener(this)
        llRegion.setOnClickListener(this)
        btnAdd.setOnClickListener(this)


        txt_default_title.text = resources.getString(R.string.address_manager)
    }

    // Region picked on this screen; it stays null until onCity runs, and in that case updates
    // reuse the bean's saved province.
    private var regionBean: RegionBean? = null
    // Requests the region list in the app language; the result arrives in region().
    private fun getData() {

        showProgressDialog()
        val htp = HttpParams()
        htp.put("lang", BaseApplication.getLang())
        presenter!!.region(htp)

    }

    // Builds the add request from the trimmed fields and the picked region's region_id, so
    // regionBean must be set by this point.
    private fun getAddAddress(is_default: String) {

        showProgressDialog()
        val htp = HttpParams()
        htp.put("province", regionBean!!.region_id.toString())
        htp.put("address", tvAddress.text.toString().trim())
        htp.put("mobile", tvPhone.text.toString().trim())
        htp.put("consignee", tvName.text.toString().trim())
        htp.put("is_default", is_default)
        htp.put("lang", BaseApplication.getLang())
        presenter!!.addAddr(htp)


    }

    // Update request keyed by the bean's address_id; the province comes from a new pick if there
    // is one, otherwise from the bean's stored province.
    private fun getUpAddress(is_default: String) {


        showProgressDialog()
        val htp = HttpParams()
        htp.put("address_id", serializableExtra.address_id.toString())

        if (regionBean == null) {
            htp.put("province", serializableExtra.province.toString())
        } else {
            htp.put("province", regionBean!!.region_id.toString())

        }
        htp.put("address", tvAddress.text.toString().trim())
        htp.put("mobile", tvPhone.text.toString().trim())
        htp.put("consignee", tvName.text.toString().trim())
        htp.put("is_default", is_default)
        htp.put("lang", BaseApplication.getLang())
        presenter!!.updateAddr(htp)


    }


}
