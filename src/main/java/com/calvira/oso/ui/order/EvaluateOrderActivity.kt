/*
 * Runs a product review screen where the user rates an ordered item, writes text, attaches photos
 * and submits everything for one order and product. Tapping a grid cell asks for storage and
 * camera permission, then opens a SelectPhoto picker. The picked or captured image comes back
 * through onActivityResult, is compressed with Luban, turned into a string by ImageUtils and
 * uploaded through UploadPresenter. The returned address is put into mlist ahead of the trailing
 * "1" placeholder. Submitting joins the addresses and sends them with the rating and text through
 * OrderOperatePresenter, and the screen closes when addComment is called back.
 */
package com.calvira.oso.ui.order

import am.widget.drawableratingbar.DrawableRatingBar
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvira.oso.R
import com.calvira.oso.adapter.PayOrderAdapter
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.BankBean
import com.calvira.oso.ui.order.presenter.OrderOperatePresenter
import com.calvira.oso.ui.order.presenter.UploadPresenter
import com.calvira.oso.ui.order.view.OrderOperateView
import com.calvira.oso.ui.order.view.UploadView
import com.calvira.oso.utils.FileUtils
import com.calvira.oso.utils.GlideUtils
import com.calvira.oso.utils.ImageUtils
import com.calvira.oso.utils.MySnackbar
import com.calvira.oso.view.SelectPhoto
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.zhouyou.http.model.HttpParams
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class EvaluateOrderActivity : BaseActivity(), View.OnClickListener, UploadView.View,
        PayOrderAdapter.IListener, OrderOperateView.View {

    lateinit var presenter: UploadPresenter
    lateinit var opresenter: OrderOperatePresenter
    private var image: String? =""
    private var name: String? =""
    /**
     * Image addresses in grid order, where the string "1" marks the add-photo cell and is kept as
     * the last entry. The list is passed to the adapter, and every change here is followed by
     * notifyDataSetChanged.
     */
    private var mlist: MutableList<String>? = null
    var orderAdapter: PayOrderAdapter? = null
    /**
     * Request code that permissionListener checks before it opens the picker or shows the denial
     * snackbar.
     */
    private val REQUEST_CODE_PERMISSION_SINGLE = 100
    /**
     * Request code given to the settings dialog that is shown when a permission is permanently
     * denied.
     */
    private val REQUEST_CODE_SETTING = 300
    /**
     * Temporary file that is created each time permission is granted and handed to SelectPhoto; a
     * camera result (10015) is read back from it.
     */
    var imagePath: File? = null
    private var order_id: String? = null
    private var goods_id: String? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> finish()
            R.id.tvBtn -> {
                // Collects every entry except the "1" placeholder with a trailing comma, e.g.
                // ["a","b","1"] gives "a,b,", and the last comma is cut off below to give "a,b".
                var images = ""
                mlist!!.forEach {
                    if (it != "1") {
                        images += "$it,"
                    }
                }
                if (TextUtils.isEmpty(images)) {
                    // With no images the empty string is passed, so getData leaves out the photo
                    // parameter.
                    getData("")
                } else {
                    images = images.substring(0, images.length - 1)
                    getData(images)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_evaluate_order)
        initView()
    }

    private fun initView() {
        presenter = UploadPresenter(this)
        opresenter = OrderOperatePresenter(this)
        // Order and product ids, image and name come from the launching intent and may be null if
        // the extras are absent.
        order_id = intent.getStringExtra("order_id")
        goods_id = intent.getStringExtra("goods_id")
        image = intent.getStringExtra("image")
        name = intent.getStringExtra("name")
        findViewById<ImageView>(R.id.img_default_return).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBtn).setOnClickListener(this)
        this.findViewById<TextView>(R.id.txt_default_title).text = resources.getString(R.string.product_evaluation)
        GlideUtils.loadErrorImageView(getMContext(),image,this.findViewById<ImageView>(R.id.messg_top))
        this.findViewById<TextView>(R.id.tv_title).text = name
        mlist = ArrayList()
        // Starts with only the placeholder, so the grid shows one add cell.
        mlist!!.add("1")
        orderAdapter = PayOrderAdapter(R.layout.item_pay_order_layout, mlist, getDensityWidth())
        // Four columns per grid row.
        val gridLayoutManager = GridLayoutManager(getMContext(), 4)
        this.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = gridLayoutManager
        this.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = orderAdapter
        // Every cell click asks for permission, including clicks on cells that already hold an
        // image.
        orderAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ ->
            getPermission()
        }
        orderAdapter!!.setiListener(this)
    }

    fun getPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_SINGLE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.CAMERA)
                .callback(permissionListener)
                .rationale { _, rationale ->
                    AndPermission.rationaleDialog(getMContext()!!, rationale).show()
                }
                .start()
    }


    private val permissionListener: PermissionListener = object : PermissionListener {
        override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {

            if (requestCode == REQUEST_CODE_PERMISSION_SINGLE) {
                // Each successful grant makes a new temporary file, replacing the previous
                // imagePath.
                imagePath = FileUtils.createTmpFile(getMContext())
                val selectPhoto = SelectPhoto(this@EvaluateOrderActivity, imagePath)
                selectPhoto.anchorView(findViewById(R.id.img_default_return)).show()
            }

        }

        override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {

            if (requestCode == REQUEST_CODE_PERMISSION_SINGLE) {
                MySnackbar.makeSnackBarRed(findViewById(R.id.img_default_return), resources.getString(R.string.permission_acquisition_failed))
            }

            // Runs whatever the request code is, and offers the system settings page when the user
            // has chosen never to be asked again.
            if (AndPermission.hasAlwaysDeniedPermission(getMContext()!!, deniedPermissions)) {
                AndPermission.defaultSettingDialog(this@EvaluateOrderActivity, REQUEST_CODE_SETTING)
                        .setTitle(resources.getString(R.string.permission_application_failed))
                        .setMessage(resources.getString(R.string.permission_title))
                        .setPositiveButton(resources.getString(R.string.ok_go_set))
                        .show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is treated as a cancelled photo; other codes go to the when below.
        if (requestCode == 0) {
            MySnackbar.makeSnackBarBlack(findViewById(R.id.img_default_return), resources.getString(R.string.cancel_photo))
        } else {
            // The album result (10014) does not check resultCode and relies on the null check in
            // getDataFromAlbum, while the camera result (10015) is compressed only on RESULT_OK.
            when (requestCode) {
                // picked from the album
                10014 -> getDataFromAlbum(data)
                // taken with the camera
                10015 -> if (imagePath != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        compressWithLs(imagePath!!)
                    }
                }
            }
        }

    }

    fun getDataFromAlbum(data: Intent?) {
        if (data == null || data.data == null) {
            MySnackbar.makeSnackBarBlack(findViewById(R.id.img_default_return), resources.getString(R.string.cancel_image))
            return
        }
        //得到图片的全路径
        val uri = data.data
        // The File is built from the resolved path before the uri null check below is reached.
        val file = File(ImageUtils.getRealFilePath(getMContext(), uri))
        if (uri != null) {
            compressWithLs(file)
        }

    }

    fun compressWithLs(files: File) {
        Luban.with(this)
                .load(files)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        showProgressDialog(resources.getString(R.string.saving_avatar))
                    }

                    // The progress dialog is dismissed first, so every early return below leaves
                    // only the error message on screen.
                    override fun onSuccess(file: File) {
                        dissmissProgressDialog()
                        var source = ""
                        try {
                            source = ImageUtils.GetImageStr(file.toString())
                        } catch (e: Exception) {
                            showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                            return
                        }
                        try {
                            // A returned "1" is treated as an unreadable image.
                            if ("1" == source) {
                                showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                                return
                            }
                        } catch (e: Exception) {
                            showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                        }

                        // An empty string skips the upload without any message.
                        if (source != "") {
                            uploadPhoto(source)
                        }
                    }

                    override fun onError(e: Throwable) {
                        dissmissProgressDialog()
                        showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                    }
                }).launch()
    }

    private fun uploadPhoto(photo: String) {
        // This dialog is dismissed in upLoadImage on success or in onErrorData on failure.
        showProgressDialog(resources.getString(R.string.uploading))
        val httpParams = HttpParams()
        httpParams.put("photo", photo)
        presenter.upLoadImage(httpParams)
    }

    /**
     * Uses only the first returned address. At size 6, index 5 is overwritten, which turns
     * ["a","b","c","d","e","1"] into six images with no add cell. Otherwise the address goes in
     * before the last entry, e.g. ["a","1"] becomes ["a","b","1"]. An empty result list throws on
     * image[0] and shows the format error instead.
     */
    override fun upLoadImage(image: List<String>?) {
        dissmissProgressDialog()
        try {
            if (mlist != null && image != null) {
                if (mlist!!.size == 6) {
                    this.mlist!![5] = image[0]
                } else {
                    this.mlist!!.add(mlist!!.size - 1, image[0])
                }
                orderAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
        }
    }

    override fun onErrorData(error: String?) {
        // A null error only closes the dialog, while a message replaces it with the error text.
        if (null != error) {
            showProgressError(error)
        } else {
            dissmissProgressDialog()
        }
    }

    override fun onClose(position: Int) {
        // When the list holds six images and no "1", a "1" is appended after the removal, so the
        // add slot comes back.
        if (!mlist!!.contains("1")) {
            mlist!!.removeAt(position)
            mlist!!.add("1")

        } else {
            // The placeholder is already present, so only the chosen cell is removed.
            mlist!!.removeAt(position)
        }
        orderAdapter!!.notifyDataSetChanged()
    }

    // 评价
    override fun addComment() {
        // Success callback for the submitted review, which closes the dialog and the screen.
        dissmissProgressDialog()
        finish()
    }

    /**
     * Builds the submission from language, ids, optional comma-joined photos, a fixed anonymous
     * flag of "0", the star rating as a float string (e.g. 4 stars gives "4.0") and the trimmed
     * review text.
     */
    private fun getData(images:String){
        showProgressDialog(resources.getString(R.string.uploading))
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        httpParams.put("order_id",order_id)
        httpParams.put("goods_id",goods_id)
        if (!TextUtils.isEmpty(images)) {
            httpParams.put("photo",images)
        }
        httpParams.put("anonymous","0")
        httpParams.put("rank",findViewById<DrawableRatingBar>(R.id.drb_rb_stars).rating.toString())
        httpParams.put("content",findViewById<EditText>(R.id.etContent).text.toString().trim())
        opresenter.addComment(httpParams)
    }

    /**
     * These callbacks belong to OrderOperateView.View and do nothing on this screen, which only
     * uses addComment.
     */
    override fun getBank(bankBean: List<BankBean>?) {

    }

    override fun refund() {
    }

    override fun remind() {
    }

    //确认收货
    override fun receive() {
    }
}
