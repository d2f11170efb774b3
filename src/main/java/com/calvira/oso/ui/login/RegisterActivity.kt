/*
 * Sign-up screen: initView wires the clicks and builds a RegisterPresenter, which reports back
 * through the RegisterView.View callbacks implemented here. Tapping senCode checks the phone
 * field, locks the shared TimeCountUtil and asks the presenter to send a code. Tapping tvBtn
 * checks the passwords and the terms checkbox before getRegister posts the form. A successful
 * registration reaches onRegister, which opens LoginActivity and closes this screen, while
 * onErrorData releases the timer and shows the message.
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
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.KeyboardUtils
import com.calvira.oso.utils.TextChangeUtils
import com.calvira.oso.utils.TimeCountUtil
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), View.OnClickListener, RegisterView.View {

    // Success path for the code request started in the senCode branch; it only shows a message and
    // leaves the timer started there running.
    override fun send() {
        showProgressSuccess(resources.getString(R.string.verification_code_sent))

    }

    // Ends the flow begun in getRegister: dissmissProgressDialog closes the dialog opened there,
    // and finish removes this screen so Back from the login screen does not return here.
    override fun onRegister() {
        IntentUtils.toActivity(this, LoginActivity().javaClass)
        dissmissProgressDialog()
        finish()
    }

    // The login and password callbacks are left empty because this screen only calls
    // presenter.send and presenter.onRegister.
    override fun onLogin(userBean: AuthModel?) {
    }

    override fun forgetPwd() {
    }

    override fun modifyPwd() {
    }

    // Shared failure path: clearing isLag and calling onFinish undoes the lock set just before
    // presenter.send, then the message is shown.
    override fun onErrorData(error: String) {
        if (timeCountUtil != null) {
            timeCountUtil.isLag = false
            timeCountUtil.onFinish()
        }
        showProgressError(error)
    }

    lateinit var presenter: RegisterPresenter
    // Assigned in initView; if the senCode branch or onErrorData reads it before onCreate has run,
    // the lateinit access throws.
    private lateinit var timeCountUtil: TimeCountUtil
    // The four form fields, in this order; the same list and tvBtn go to every TextChangeUtils.
    var mList: MutableList<EditText> = ArrayList()
    // Holds the last trimmed value read in the senCode branch; getRegister reads etPhone again
    // rather than using this.
    var phone = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initView()
    }

    private fun initView() {
        presenter = RegisterPresenter(this)
        img_default_return.setOnClickListener(this)
        txt_default_sub.setOnClickListener(this)
        tvTerms.setOnClickListener(this)
        senCode.setOnClickListener(this)
        tvBtn.setOnClickListener(this)
        // Turns txt_default_sub into a visible sign-in link that leads to LoginActivity in
        // onClick.
        txt_default_sub.visibility = View.VISIBLE
        txt_default_sub.text = resources.getString(R.string.sign_in)
        mList.add(etName)
        mList.add(etPassword)
        mList.add(etIsPassword)
        mList.add(etPhone)
        etName.addTextChangedListener(TextChangeUtils(mList, tvBtn))
        etPassword.addTextChangedListener(TextChangeUtils(mList, tvBtn))
        etIsPassword.addTextChangedListener(TextChangeUtils(mList, tvBtn))

        etPhone.addTextChangedListener(TextChangeUtils(mList, tvBtn))

        // One timer per screen, bound to senCode and built with 60000 and 1000; every code request
        // reuses it.
        timeCountUtil = TimeCountUtil(this, 60000, 1000, senCode)

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
            R.id.txt_default_sub -> {
                IntentUtils.toActivity(this, LoginActivity().javaClass)
                finish()
            }
            R.id.tvTerms -> {
                IntentUtils.toActivity(this, TermsActivity().javaClass)
            }
            // Checks run in order and stop at the first failure: a 5-character password is
            // reported as too short even if the two fields also differ, and the terms checkbox is
            // checked only once both passwords match.
            R.id.tvBtn -> {
                if (etPassword.text.length < 6 || etIsPassword.text.length < 6) {
                    showProgressError(resources.getString(R.string.password_must_than_6))
                    return
                }
                if (etPassword.text.toString() != etIsPassword.text.toString()) {
                    showProgressError(resources.getString(R.string.The_two_passwords_not_same))
                    return
                }
                if (!cb_select.isChecked) {
                    showProgressError(resources.getString(R.string.Please_agree_with_our_terms_of_service))
                    return
                }
                getRegister()
                // The keyboard is hidden only after the request has been sent; failed validation
                // leaves it open.
                KeyboardUtils.hideSoftInput(this)
            }
            R.id.senCode -> {
                phone = etPhone.text.toString().trim()
                // The trimmed input must be exactly 11 characters: " 12345678901 " passes, while a
                // 10- or 12-character entry is rejected without any request.
                if (TextUtils.isEmpty(phone) || phone.length != 11) {
                    showProgressError(resources.getString( R.string.Please_enter_a_valid_phone_number))
                    return
                }
                var params = HttpParams()
                params.put("mobile", phone)
                params.put("scene", "1")
                params.put("lang", BaseApplication.getLang())
                // Order matters: the lock is set before the request and the timer starts right
                // after it, so onErrorData can unlock and finish the timer if the send fails.
                timeCountUtil.isLag = true//上锁
                presenter.send(params)
                timeCountUtil.start()
            }
        }

    }


    // Opens the progress dialog that onRegister later dismisses, then posts the name, both
    // passwords and the etPhone text under the listed keys.
    private fun getRegister() {
        showProgressDialog()
        var params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("username", etName.text.toString())
        params.put("password", etPassword.text.toString())
        params.put("repassword", etIsPassword.text.toString())
        params.put("email", etPhone.text.toString())
        presenter.onRegister(params)
    }
}
