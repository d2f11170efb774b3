/*
 * Shows and edits the signed-in user's profile. On creation it asks UserInfoPresenter for user
 * info in the current language, then fills the avatar, name, email and sex views. Edits to the
 * nickname (returned from ModifyNameActivity), the sex (chosen in the SelectSex popup) and the
 * avatar all go through updateUserInfos, which sends one field per call. An avatar change runs as
 * a chain: a storage and camera permission request, the SelectPhoto picker, onActivityResult,
 * compression with Luban, conversion with ImageUtils.GetImageStr, upload through UploadPresenter,
 * and finally an avatar update with the first returned string. Logging out clears stored
 * preferences, the token, the HTTP cache and the chat session, then finishes.
 */
package com.calvira.oso.ui.my

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.finddreams.languagelib.MultiLanguageUtil
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.BankBean
import com.calvira.oso.bean.UserInfoBean
import com.calvira.oso.config.MessageEvent
import com.calvira.oso.token.TokenManager
import com.calvira.oso.ui.my.presenter.UserInfoPresenter
import com.calvira.oso.ui.my.view.UserInfoView
import com.calvira.oso.ui.order.presenter.UploadPresenter
import com.calvira.oso.ui.order.view.UploadView
import com.calvira.oso.utils.FileUtils
import com.calvira.oso.utils.GlideUtils
import com.calvira.oso.utils.ImageUtils
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.MySnackbar
import com.calvira.oso.utils.SharePreUtil
import com.calvira.oso.view.CancelDialog
import com.calvira.oso.view.SelectLanguage
import com.calvira.oso.view.SelectPhoto
import com.calvira.oso.view.SelectSex
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.model.HttpParams

import java.io.File

import kotlinx.android.synthetic.main.activity_personal.*

import org.greenrobot.eventbus.EventBus

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Acts as the view for both presenters and as the listener for the sex popup, so results arrive
 * through the overridden callbacks below rather than as return values.
 */
class PersonalActivity : BaseActivity(), View.OnClickListener, UserInfoView.View, UploadView.View, SelectSex.IListener {

    private lateinit var presenter: UserInfoPresenter
    lateinit var uploadPresenter: UploadPresenter
    /**
     * Null until getUserInfo delivers data; the sex popup opens only once it is set, and onSex
     * reads it with !!.
     */
    private var userInfoBean: UserInfoBean? = null

    /**
     * Temporary file created just before the photo picker opens; the camera branch of
     * onActivityResult compresses this same file, so it must still be set when that result
     * arrives.
     */
    var imagePath: File? = null
    /**
     * Request code for the permission request; onSucceed and onFailed compare against it.
     */
    private val REQUEST_CODE_PERMISSION_SINGLE = 100
    /**
     * Passed to the settings dialog shown when a permission was denied permanently.
     */
    private val REQUEST_CODE_SETTING = 300


    /**
     * Left empty; this screen shows no bank data.
     */
    override fun getBank(bankBean: MutableList<BankBean>?) {
    }

    //更新结果
    override fun onSex(type: Int) {
        // A request is sent only when the choice differs, so picking the current value just
        // redraws the label. The number is sent as a string, e.g. 2 becomes "2".
        if (type != userInfoBean!!.sex) {
            showProgressDialog()
            updateUserInfos(type.toString(), 3)
        }
        // Stored locally at once, before the server answers, so the next popup is given the new
        // value.
        userInfoBean!!.sex = type
        if (type == 1) {
            tvSex.text = resources.getString(R.string.male)
        } else {
            tvSex.text = resources.getString(R.string.female)
        }
    }

    //上传图片
    override fun upLoadImage(image: MutableList<String>?) {
        // Only the first returned string is used: it is shown as the avatar and then saved as the
        // user's avatar with type 1.
        if (!image.isNullOrEmpty()) {
            GlideUtils.loadErrorImageView(getMContext(), image[0], R.mipmap.photo, image_top)
            updateUserInfos(image[0], 1)
        }
    }

    //更新用户数据
    override fun updateUserInfo() {
        // Shared success handler for avatar, nickname and sex updates, so each of them posts the
        // same event afterwards.
        showProgressSuccess(resources.getString(R.string.successfully_modified))
        EventBus.getDefault().post(MessageEvent(30001))
    }

    /**
     * A null message is ignored, so no error is shown in that case.
     */
    override fun onErrorData(error: String?) {
        if (error != null) {
            showProgressError(error)
        }
    }

    /**
     * Sends the encoded image under the key photo; the result comes back through upLoadImage.
     */
    private fun uploadPhoto(photo: String) {
        var params = HttpParams()
        params.put("photo", photo)
        uploadPresenter.upLoadImage(params)
    }

    /**
     * Keeps the bean for later sex edits; the phone row shows the email field. Sex 1 shows male,
     * and any other value, including 0, shows female.
     */
    override fun getUserInfo(userInfoBean: UserInfoBean?) {
        if (userInfoBean != null) {
            this.userInfoBean = userInfoBean
            GlideUtils.loadErrorImageView(getMContext(), userInfoBean.head_pic, R.mipmap.photo, image_top)
            tvName.text = userInfoBean.nickname
            tvPhone.text = userInfoBean.email
            if (userInfoBean.sex == 1) {
                tvSex.text = resources.getString(R.string.male)
            } else {
                tvSex.text = resources.getString(R.string.female)
            }
        }
    }


    /**
     * Dispatches on the clicked view's id; an id with no branch does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvLanguage -> {
                val selectLanguge = SelectLanguage(this)
                selectLanguge.anchorView(tvLanguage).show()
            }
            //返回
            R.id.img_default_return -> finish()

            //顶部logo
            R.id.ll_top -> {
                getPermission()
            }

            //用户名称
            R.id.llName -> {
                // Passes the current trimmed name and expects it back under the same extra key
                // with request code 3, which onActivityResult handles.
                var intent = Intent(getMContext(), ModifyNameActivity().javaClass)
                intent.putExtra("name", tvName.text.toString().trim())
                startActivityForResult(intent, 3)
            }

            //退出登录
            R.id.tvBtn -> {
                val dialog = CancelDialog(getMContext(), resources.getString(R.string.whether_to_log_out))
                dialog.show()
                dialog.setiListener(object : CancelDialog.IListener {
                    override fun btn() {
                        dialog.dismiss()
                        // Local preferences, the token and the HTTP cache are cleared before event
                        // 30002 is posted and the chat logout starts; its callbacks are empty, and
                        // the activity finishes without waiting for them.
                        SharePreUtil.clearData(getMContext())
                        TokenManager.getInstance().clearAuth()
                        EasyHttp.clearCache()

                        EventBus.getDefault().post(MessageEvent(30002))
                        ChatClient.getInstance().logout(true, object : Callback {
                            override fun onSuccess() {
                            }

                            override fun onError(code: Int, error: String) {
                            }

                            override fun onProgress(progress: Int, status: String) {
                            }

                        })
                        finish()
                    }
                })
            }

            //修改密码
            R.id.llPassword -> {
                IntentUtils.toActivity(this, ModifyPasswordActivity().javaClass)
            }

            //选择性别
            R.id.llSex -> {
                if (userInfoBean != null) {
                    // The popup receives the current sex, and its choice comes back through onSex.
                    val selectSex = SelectSex(this, userInfoBean!!.sex)
                    selectSex.anchorView(llSex).show()
                    selectSex.setiListener(this)
                }
            }

            //facebook头像
            R.id.llFacebook -> {
            }

            //收货地址
            R.id.llAddress -> {
                IntentUtils.toActivity(this, AddressActivity().javaClass)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal)
        // initView has to run after setContentView because it touches the synthetic view
        // properties.
        initView()
    }

    private fun initView() {
        // Both presenters are created before any listener is set, because reading the lateinit
        // fields earlier would throw.
        presenter = UserInfoPresenter(this)
        uploadPresenter = UploadPresenter(this)
        // Maps the language index from MultiLanguageUtil to a label; values outside 1 to 4 leave
        // the label as the layout set it.
        when (MultiLanguageUtil.getLanguageNames(getMContext())) {
            1 -> languageName.text = "English"
            2 -> languageName.text = "中文"
            3 -> languageName.text = "ភាសាខ្មែរ"
            4 -> languageName.text = ""
        }

        //头部标题
        txt_default_title.text = getString(R.string.personal_data)
        //返回
        img_default_return.setOnClickListener(this)
        //切换语言
        tvLanguage.setOnClickListener(this)
        //设置点击事件
        ll_top.setOnClickListener(this)
        llName.setOnClickListener(this)
        llPhone.setOnClickListener(this)
        llSex.setOnClickListener(this)
        llFacebook.setOnClickListener(this)
        llAddress.setOnClickListener(this)
        llPassword.setOnClickListener(this)
        tvBtn.setOnClickListener(this)
        // Fetching starts last, after the listeners are set; until the response arrives,
        // userInfoBean is null and taps on the sex row are ignored.
        getUserData()
    }

    private fun getUserData() {
        val params = HttpParams()
        params.put("lang",BaseApplication.getLang())
        presenter.getUserInfo(params)
    }


    //查询用户权限
    fun getPermission() {
        // The picker's two permissions are requested together. The photo picker opens only from onSucceed.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_SINGLE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .callback(permissionListener)
                .rationale { _, rationale ->
                    AndPermission.rationaleDialog(getMContext()!!, rationale).show()
                }
                .start()
    }

    //权限回调
    private val permissionListener = object : PermissionListener {
        override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
            // Every successful request creates a new temp file, which replaces imagePath.
            if (requestCode == REQUEST_CODE_PERMISSION_SINGLE) {
                imagePath = FileUtils.createTmpFile(getMContext())
                val selectPhoto = SelectPhoto(this@PersonalActivity, imagePath)
                selectPhoto.anchorView(ll_top).show()
            }
        }

        override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (requestCode == REQUEST_CODE_PERMISSION_SINGLE) {
                // For this request code the red snackbar shows on any denial; the settings dialog
                // also appears, but only when some permission was denied permanently.
                MySnackbar.makeSnackBarRed(img_default_return, resources.getString(R.string.permission_acquisition_failed))
            }
            if (AndPermission.hasAlwaysDeniedPermission(getMContext()!!, deniedPermissions)) {
                AndPermission.defaultSettingDialog(this@PersonalActivity, REQUEST_CODE_SETTING)
                        .setTitle(resources.getString(R.string.permission_application_failed))
                        .setMessage(resources.getString(R.string.permission_title))
                        .setPositiveButton(resources.getString(R.string.ok_go_set))
                        .show()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //取消拍照
        if (requestCode == 0) {
            // Request code 0 only shows a cancel message, and it is checked before the name and
            // photo branches.
            MySnackbar.makeSnackBarBlack(img_default_return, resources.getString(R.string.cancel_photo))
        } else if (requestCode == 3) {
            if (data != null) {
                showProgressDialog()
                // The label is updated at once and the new name is sent as the nickname with type
                // 2; a null data intent changes nothing.
                tvName.text = data.getStringExtra("name")
                updateUserInfos(data.getStringExtra("name"), 2)
            }
        } else when (requestCode) {
        //拍照
            10015 -> {
            //如果路径不为空
                if (imagePath != null) {
                    // Only RESULT_OK is compressed, so a cancelled camera capture is not.
                    if (resultCode == RESULT_OK) {
                        compressWithLs(imagePath!!)
                    }
                }

            }
            // Album results go to getDataFromAlbum, which handles a null intent itself.
            10014 -> getDataFromAlbum(data)
        }
    }

    /**
     * 解析相册返回的图片
     */
    fun getDataFromAlbum(data: Intent?) {
        // A missing intent or URI counts as a cancelled pick and shows a message; otherwise the
        // URI is resolved to a file path and that file is compressed.
        if (data != null && data!!.getData() != null) {
            val uri = data!!.getData()
            var files = File(ImageUtils.getRealFilePath(getMContext(), uri))
            if (uri != null) {
                compressWithLs(files)
            }
        } else {
            MySnackbar.makeSnackBarBlack(img_default_return, resources.getString(R.string.cancel_image))
        }
    }

    fun compressWithLs(files: File) {
        // Compression runs asynchronously: onStart shows the saving dialog, and both onSuccess and
        // onError dismiss it.
        Luban.with(this)
                .load(files)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        showProgressDialog(resources.getString(R.string.saving_avatar))
                    }

                    override fun onSuccess(file: File) {
                        dissmissProgressDialog()
                        var files = ""
                        var isError = true
                        try {

                            // Converts the compressed file into the string that is uploaded; the
                            // result "1" is treated as a format error.
                            files = ImageUtils.GetImageStr(file.toString())


                            try {
                                if ("1" == files) {
                                    showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                                    return
                                }
                                isError = false
                            } catch (e: Exception) {
                            }

                        } catch (e: Exception) {
                        }

                        // Three outcomes: if GetImageStr throws, files stays empty and isError
                        // stays true, so the error shows and nothing is uploaded; if it returns
                        // "1", the method has already returned above; any other non-empty string
                        // is uploaded with no error.
                        if (isError) {
                            showProgressError(resources.getString(R.string.the_image_format_is_incorrect))

                        }
                        if (files != "") {
                            uploadPhoto(files)
                        }

                    }

                    override fun onError(e: Throwable) {
                        dissmissProgressDialog()

                        showProgressError(resources.getString(R.string.the_image_format_is_incorrect))
                    }
                }).launch()
    }

    /**跟新用户头像   用户名称     type == 1头像    type == 2用户名称    type == 3 性别*/
    private fun updateUserInfos(content: String, type: Int) {
        // Any other type sends the update with no field set; results come back through
        // updateUserInfo or onErrorData.
        var params = HttpParams()
        when (type) {
            1 -> {
                params.put("avatar", content)
            }
            2 -> {
                params.put("nickname", content)
            }
            3 -> {
                params.put("sex", content)
            }
        }
        presenter.updateUserInfo(params)

    }

}
