/*
 * Changes the account password through RegisterPresenter, reusing the RegisterView callbacks, of
 * which only modifyPwd and onErrorData act. initView gives each of the three fields a
 * TextChangeUtils watcher. Pressing btnAdd checks that the two new-password fields match.
 * getChangePwd then opens a progress dialog and sends the old, new and repeated passwords. The
 * presenter answers through modifyPwd, which finishes the screen, or through onErrorData.
 */
package com.calvira.oso.ui.my

import android.os.Bundle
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
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_modify_password.*

class ModifyPasswordActivity : BaseActivity(),View.OnClickListener,RegisterView.View{

    private lateinit var presenter: RegisterPresenter
    var mList: MutableList<EditText> = ArrayList()


    // Closes the dialog opened by getChangePwd, and shows the message only when one was given.
    override fun onErrorData(error: String?) {
        dissmissProgressDialog()
        error?.let { showProgressError(it) }
    }

    override fun modifyPwd() {
        showProgressSuccess("修改成功")
        finish()
    }

    override fun forgetPwd() {
    }

    override fun send() {
    }

    override fun onRegister() {
    }

    override fun onLogin(userBean: AuthModel?) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
            R.id.btnAdd -> {
                // Both sides are trimmed, so "abc " and "abc" count as equal; on a mismatch no
                // request is sent.
                if (etNewPwd.text.toString().trim() != etTowNewPwd.text.toString().trim()){
                    showProgressError("两次输入的密码不一致")
                }else{
                    getChangePwd()
                    //hide keyboard
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)
        initView()
    }

    private fun initView() {
        presenter = RegisterPresenter(this)
        img_default_return.setOnClickListener(this)
        btnAdd.setOnClickListener(this)
        txt_default_title.text = resources.getString(R.string.modify_password)

        // Each watcher receives the full list of all three fields plus btnAdd, not just the field
        // it is attached to.
        mList.add(etPaw)
        mList.add(etNewPwd)
        mList.add(etTowNewPwd)

        etPaw.addTextChangedListener(TextChangeUtils(mList,btnAdd))
        etNewPwd.addTextChangedListener(TextChangeUtils(mList,btnAdd))
        etTowNewPwd.addTextChangedListener(TextChangeUtils(mList,btnAdd))
    }

    private fun getChangePwd() {
        showProgressDialog()
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        // These values are trimmed exactly as in the match check in onClick, so the server
        // receives what was compared.
        httpParams.put("oldpassword",etPaw.text.toString().trim())
        httpParams.put("password",etNewPwd.text.toString().trim())
        httpParams.put("repassword",etTowNewPwd.text.toString().trim())
        presenter.modifyPwd(httpParams)
    }
}
