/*
 * Password-reset screen built like the sign-up one: a RegisterPresenter created in initView
 * reports back through the RegisterView.View methods here. Tapping senCode checks the phone field,
 * locks the shared TimeCountUtil and requests a code with scene "2". Tapping btnAdd checks the two
 * passwords, and getPassword then posts the phone, code and new password through
 * presenter.forgetPwd. The forgetPwd callback closes the screen on success, and onErrorData
 * releases the timer and shows any message.
 */
package com.calvira.oso.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AuthModel
import com.calvira.oso.ui.login.presenter.RegisterPresenter
import com.calvira.oso.ui.login.view.RegisterView
import com.calvira.oso.utils.KeyboardUtils
import com.calvira.oso.utils.TextChangeUtils
import com.calvira.oso.utils.TimeCountUtil
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_retrieve_password.*

class RetrievePasswordActivity : BaseActivity(), View.OnClickListener, RegisterView.View {
    // This version takes a nullable message: the timer is still reset when it is null, but no
    // error is shown.
    override fun onErrorData(error: String?) {
        if (timeCountUtil != null) {
            timeCountUtil.isLag = false
            timeCountUtil.onFinish()
        }
        if (error != null) {
            showProgressError(error)
        }
    }

    // Left empty because this screen only calls presenter.send and presenter.forgetPwd.
    override fun onRegister() {
    }

    override fun onLogin(userBean: AuthModel?) {
    }

    override fun modifyPwd() {
    }

    override fun send() {
        showProgressSuccess(resources.getString(R.string.verification_code_sent))
    }

    override fun forgetPwd() {
        // On success the screen just finishes and returns to whatever opened it.
        finish()
    }

    lateinit var presenter: RegisterPresenter
    // Assigned in initView; reading it earlier throws, since it is lateinit.
    private lateinit var timeCountUtil: TimeCountUtil
    // The fields in form order; each TextChangeUtils gets this list together with btnAdd.
    var mList: MutableList<EditText> = ArrayList()
    var phone = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_retrieve_password)
        initView()
    }

    private fun initView() {
        presenter = RegisterPresenter(this)
        img_default_return.setOnClickListener(this)
        senCode.setOnClickListener(this)
        btnAdd.setOnClickListener(this)
        txt_default_title.text = resources.getString(R.string.Retrieve_password)

        mList.add(etPhone)
        mList.add(etCode)
        mList.add(etPassword)
        mList.add(etIsPassword)
        etPassword.addTextChangedListener(TextChangeUtils(mList, btnAdd))
        etIsPassword.addTextChangedListener(TextChangeUtils(mList, btnAdd))
        etPhone.addTextChangedListener(TextChangeUtils(mList, btnAdd))
        etCode.addTextChangedListener(TextChangeUtils(mList, btnAdd))
        // A single timer bound to senCode, shared by the senCode branch and onErrorData.
        timeCountUtil = TimeCountUtil(this, 60000, 1000, senCode)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
            R.id.btnAdd -> {
                // Both fields need at least 6 characters before they are compared; there is no
                // terms checkbox here, so matching passwords go straight to getPassword.
                if (etPassword.text.length < 6 || etIsPassword.text.length < 6) {
                    showProgressError(resources.getString(R.string.password_must_than_6))
                    return
                }
                if (etPassword.text.toString() != etIsPassword.text.toString()) {
                    showProgressError(resources.getString(R.string.The_two_passwords_not_same))
                    return
                }
                getPassword()
                KeyboardUtils.hideSoftInput(this)
            }
            R.id.senCode -> {
                phone = etPhone.text.toString().trim()
                // Exactly 11 characters after trimming; an entry of 10 characters fails here and
                // sends nothing.
                if (TextUtils.isEmpty(phone) || phone.length != 11) {
                    showProgressError(resources.getString( R.string.Please_enter_a_valid_phone_number))
                    return
                }
                var params = HttpParams()
                params.put("mobile", phone)
                params.put("scene", "2")
                params.put("lang", BaseApplication.getLang())
                // The lock is set before the request and the timer starts after it, so onErrorData
                // can reset both if the send fails.
                timeCountUtil.isLag = true//上锁
                presenter.send(params)
                timeCountUtil.start()
            }
        }

    }


    // Reads etPhone again rather than the phone field saved when the code was requested, so
    // whatever the field holds now is sent along with the code.
    private fun getPassword() {
        showProgressDialog()
        var params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("password", etPassword.text.toString())
        params.put("repassword", etIsPassword.text.toString())
        params.put("mobile", etPhone.text.toString())
        params.put("code", etCode.text.toString())
        presenter.forgetPwd(params)
    }
}
