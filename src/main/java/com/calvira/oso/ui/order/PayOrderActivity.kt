/*
 * Lets the user attach voucher photos, choose a remittance bank, enter an account name and number,
 * and submit them as payment for one order. Tapping a grid cell asks for storage and camera
 * permission and opens SelectPhoto. The picked or captured file returns through onActivityResult,
 * is compressed with Luban, turned into a string by ImageUtils.GetImageStr and sent through
 * UploadPresenter. That result is then placed in mlist ahead of the "1" placeholder. The bank
 * comes from OrderPresenter.getBankList through BankListDialog into bankListBean, and submission
 * goes through OrderPresenter.uploadVoucher, whose callback navigates by type and closes the
 * screen.
 */
package com.calvira.oso.ui.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.calvira.oso.R
import com.calvira.oso.adapter.PayOrderAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AddOrderBean
import com.calvira.oso.bean.BankBean
import com.calvira.oso.bean.BankListBean
import com.calvira.oso.bean.CalculatePriceBean
import com.calvira.oso.ui.order.presenter.OrderPresenter
import com.calvira.oso.ui.order.presenter.UploadPresenter
import com.calvira.oso.ui.order.view.OrderView
import com.calvira.oso.ui.order.view.UploadView
import com.calvira.oso.utils.FileUtils
import com.calvira.oso.utils.ImageUtils
import com.calvira.oso.utils.MySnackbar
import com.calvira.oso.view.BankListDialog
import com.calvira.oso.view.SelectPhoto
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.zhouyou.http.model.HttpParams

import java.io.File

import kotlinx.android.synthetic.main.activity_pay_order.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Serves as the view for both presenters and as the listener for the adapter's close button and
 * the bank dialog, so every network and dialog result comes back through the overrides below.
 */
class PayOrderActivity : BaseActivity(), View.OnClickListener, UploadView.View, PayOrderAdapter.IListener, OrderView.View, BankListDialog.IListener {

    lateinit var presenter: UploadPresenter
    var orderAdapter: PayOrderAdapter? = null
    /**
     * Shared with orderAdapter, so every change here must be followed by notifyDataSetChanged.
     */
    private var mlist: MutableList<String>? = null
    /**
     * Set just before SelectPhoto opens and read again in onActivityResult for request 10015, so
     * it links the permission callback to the later photo result.
     */
    var imagePath: File? = null
    private var order_id: String? = null
    private val REQUEST_CODE_SETTING = 300
    /**
     * Read from the launching intent and checked only in uploadVoucher to choose the next screen.
     */
    private var type: String? = null
    private val REQUEST_CODE_PERMISSION_SINGLE = 100
    lateinit var orderPresenter: OrderPresenter
    private val permissionListener = object : PermissionListener {
        override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
            if (requestCode == REQUEST_CODE_PERMISSION_SINGLE) {
                // A fresh temp file is made on each granted request and passed to SelectPhoto; for
                // result 10015 this same file is compressed.
                imagePath = FileUtils.createTmpFile(getMContext())
                val selectPhoto = SelectPhoto(this@PayOrderActivity, imagePath)
                selectPhoto.anchorView(img_default_return).show()
            }
        }

        override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
            if (requestCode == REQUEST_CODE_PERMISSION_SINGLE) {
                MySnackbar.makeSnackBarRed(
                    img_default_return, resources.getString(
                        R.string.permission_acquisition_failed
                    )
                )
            }
            // Runs for any request code, so a permanently denied permission always offers the
            // settings dialog; its REQUEST_CODE_SETTING result reaches the empty else branch of
            // onActivityResult.
            if (AndPermission.hasAlwaysDeniedPermission(getMContext()!!, deniedPermissions)) {
                AndPermission.defaultSettingDialog(this@PayOrderActivity, REQUEST_CODE_SETTING)
                    .setTitle(resources.getString(R.string.permission_application_failed))
                    .setMessage(resources.getString(R.string.permission_title))
                    .setPositiveButton(resources.getString(R.string.ok_go_set))
                    .show()
            }
        }
    }

    /**
     * An empty OrderView.View callback; this screen only uses getBankList and uploadVoucher from
     * that view.
     */
    override fun calculatePrice(calculatePriceBean: CalculatePriceBean?) {

    }

    override fun addOrder(orderBean: AddOrderBean?) {

    }


    override fun uploadVoucher() {
        dissmissProgressDialog()
        // Types "1" to "3" open the matching order list first; for "4", another value or null, no
        // new screen starts and the activity just closes.
        when (type) {
            "1" -> startActivity(Intent(getMContext(), OrderActivity().javaClass))
            "2" -> startActivity(Intent(getMContext(), GroupOrderActivity().javaClass))
            "3" -> startActivity(Intent(getMContext(), CrowdOrderActivity().javaClass))
            "4" -> finish()
        }
        finish()
    }

    /**
     * mlist holds uploaded image entries plus "1" as the add-photo placeholder, capped at six
     * slots. When it holds six images and no placeholder, a "1" is appended after the removal to
     * bring the add slot back.
     */
    override fun onClose(position: Int) {
        // Example: six images [a,b,c,d,e,f] with position 2 removed give [a,b,d,e,f,"1"]; [a,"1"]
        // with position 0 removed gives ["1"].
        if (!mlist!!.contains("1")) {
            mlist!!.removeAt(position)
            mlist!!.add("1")
        } else {
            mlist!!.removeAt(position)
        }
        orderAdapter!!.notifyDataSetChanged()
    }

    override fun onErrorData(error: String?) {
        // A null error is treated as a silent failure: the progress dialog is dismissed with no
        // message.
        if (error != null) {
            showProgressError(error)
        } else
            dissmissProgressDialog()
    }

    override fun upLoadImage(image: MutableList<String>?) {
        dissmissProgressDialog()

        try {
            // Only the first returned entry is used. With six slots the last one is the
            // placeholder and is replaced, so the grid holds six images and no add cell. Otherwise
            // the image goes before the placeholder, e.g. [a,"1"] becomes [a,img,"1"]. An empty
            // list throws here and shows the format error.
            if (mlist != null && image != null) {
                if (mlist!!.size == 6) {
                    mlist!![5] = image[0]
                } else {
                    mlist!!.add(mlist!!.size - 1, image[0])
                }
                orderAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            showProgressError(resources.getString(R.string.image_format_error))
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> finish()
            R.id.tvBankName -> getBank()
            R.id.tvBtn -> {
                // Checks run in a fixed order (name and account number, then bank, then photos),
                // and each shows one message and stops at the first failure.
                if (TextUtils.isEmpty(etName.text.toString().trim()) || TextUtils.isEmpty(etCode.text.toString().trim())) {
                    showInfoWith(resources.getString(R.string.Please_upload_bank_information))
                    return
                }
                if (TextUtils.isEmpty(tvBankName.text.toString().trim())) {
                    showInfoWith(resources.getString(R.string.Please_select_a_remittance_bank))

                    return
                }
                // A size of 1 means only the placeholder is present, since any upload grows the
                // list past it.
                if (mlist!!.size == 1) {
                    showInfoWith(resources.getString(R.string.Please_upload_a_voucher_photo))

                    return
                }
                // Join the uploaded image entries, skipping the "1" add-photo placeholder
                var image = ""
                for (i in 0 until mlist!!.size) {
                    if (mlist!![i] != "1") {
                        image = image + mlist!![i] + ","
                    }
                }
                // Drops the trailing comma: entries a and b give "a,b," and are sent as "a,b".
                getData(image.substring(0, image.length - 1))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_order)
        initView()
    }

    private fun initView() {
        order_id = intent.getStringExtra("order_id")
        type = intent.getStringExtra("type")
        presenter = UploadPresenter(this)
        orderPresenter = OrderPresenter(this)
        img_default_return.setOnClickListener(this)
        tvBankName.setOnClickListener(this)
        tvBtn.setOnClickListener(this)
        txt_default_title.text = resources.getString(R.string.pay_order)
        mlist = ArrayList()
        // Seeds exactly one "1" placeholder so the grid starts with only the add cell.
        for (i in 0..0)
            mlist!!.add("1")
        orderAdapter = PayOrderAdapter(
            R.layout.item_pay_order_layout, mlist, getDensityWidth()
        )
        val gridLayoutManager = GridLayoutManager(getMContext(), 4)
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.adapter = orderAdapter
        // Every cell, including ones showing an image, starts the permission and photo flow.
        orderAdapter!!.setOnItemClickListener { adapter, view, position ->
            getPermission()
        }
        orderAdapter!!.setiListener(this)

    }

    private fun getData(image: String) {
        showProgressDialog(resources.getString(R.string.uploading))
        val params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("order_id", order_id)
        // bankListBean is only set through onBank; the bank-name check in onClick is the guard
        // before this !!.
        params.put("bank_id", bankListBean!!.bank_id.toString())
        params.put("realname", etName.text.toString().trim())
        params.put("image", image)
        params.put("account_number", etCode.text.toString().trim())
        orderPresenter.uploadVoucher(params)
    }

    private fun getBank() {
        showProgressDialog()
        val params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        orderPresenter.getBankList(params)
    }

    /**
     * The progress dialog opened in getBank is dismissed here before the bank choices are shown.
     */
    override fun getBankList(listBeans: List<BankListBean>?) {
        dissmissProgressDialog()
        val gdialog = BankListDialog(getMContext(), listBeans)
        gdialog.show()
        gdialog.setiListener(this)
    }

    private var bankListBean: BankListBean? = null
    /**
     * The chosen bank is kept for getData, and its name fills tvBankName, which is the field
     * onClick checks before submitting.
     */
    override fun onBank(bankListBean: BankListBean?) {
        this.bankListBean = bankListBean
        if (bankListBean != null) {
            tvBankName.text = bankListBean.name
        }
    }

    override fun getBank(bankBean: MutableList<BankBean>?) {

    }

    fun getPermission() {
        AndPermission.with(this)
            .requestCode(REQUEST_CODE_PERMISSION_SINGLE)
            .permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .callback(permissionListener)
            // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，在打开一个dialog。
            .rationale { requestCode, rationale ->
                AndPermission.rationaleDialog(getMContext()!!, rationale).show()
            }
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is treated as a cancelled photo whatever the result code, and stops
        // before the switch below.
        if (requestCode == 0) {
            MySnackbar.makeSnackBarBlack(
                img_default_return,
                resources.getString(R.string.cancel_photo)
            )
            return
        }
        when (requestCode) {
            // 10014 is handled as an album pick from the returned Uri. 10015 compresses the file
            // made in the permission callback, but only when the result is RESULT_OK.
            10014 ->
                getDataFromAlbum(data)
            10015 -> {
                if (imagePath != null && resultCode == Activity.RESULT_OK)
                    compressWithLs(imagePath!!)
            }
            else -> {
            }
        }
    }

    fun getDataFromAlbum(data: Intent?) {
        if (data != null && data.data != null) {
            val uri: Uri?
            uri = data.data
            // ImageUtils.getRealFilePath resolves the content Uri to a filesystem path so Luban
            // can read it as a File.
            val file = File(ImageUtils.getRealFilePath(getMContext(), uri))
            if (uri != null) {
                compressWithLs(file)
            }
        } else {
            MySnackbar.makeSnackBarBlack(
                img_default_return,
                resources.getString(R.string.cancel_photo)
            )
        }
    }

    /**
     * Luban shows the uploading dialog in onStart and dismisses it on success or error.
     * uploadPhoto then reopens it until upLoadImage or onErrorData closes it.
     */
    fun compressWithLs(files: File) {
        Luban.with(this)
            .load(files).setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showProgressDialog(resources.getString(R.string.uploading))
                }

                override fun onSuccess(file: File) {
                    dissmissProgressDialog()
                    var imageUir = ""

                    try {
                        imageUir = ImageUtils.GetImageStr(file.toString())

                    } catch (e: Exception) {
                        showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                        return
                    }

                    try {
                        // A result equal to "1" is rejected, which also keeps the placeholder
                        // value from entering mlist as an image.
                        if (imageUir == "1") {
                            showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                            return
                        }

                    } catch (e: Exception) {
                        showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                    }
                    // An empty string is never uploaded, so nothing changes in the grid for it.
                    if (imageUir.isNotEmpty()) {
                        uploadPhoto(imageUir)

                    }
                }

                override fun onError(e: Throwable) {
                    dissmissProgressDialog()
                    showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                }
            }).launch()

    }

    /**
     * The string is sent as the "photo" field, and the server's reply comes back in upLoadImage,
     * which adds it to the grid.
     */
    private fun uploadPhoto(userUrl: String?) {
        showProgressDialog(resources.getString(R.string.uploading))
        val params = HttpParams()
        params.put("photo", userUrl)
        presenter.upLoadImage(params)
    }
}
