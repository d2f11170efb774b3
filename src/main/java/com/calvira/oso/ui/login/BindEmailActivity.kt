/*
 * Binds a Facebook user id, received as an intent extra, to an email and password, then signs the
 * returned user into the chat client. Tapping the button posts the id and both field values to the
 * bind endpoint. On success it logs into ChatClient with an id built from the returned user_id,
 * and when that login fails with code 204 it creates the chat account and logs in once more. Only
 * after a chat login succeeds is the AuthModel stored in TokenManager, an event posted on EventBus
 * and the activity closed. A progress dialog is shown on tap and on chat progress callbacks, and
 * each outcome dismisses it or shows an error.
 */
package com.calvira.oso.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.socks.library.KLog
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.bean.AuthModel
import com.calvira.oso.config.MessageEvent
import com.calvira.oso.config.UrlConfig
import com.calvira.oso.token.TokenManager
import com.calvira.oso.utils.TextChangeUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.HttpParams
import org.greenrobot.eventbus.EventBus

/**
 * 邮箱注册绑定
 */
class BindEmailActivity : BaseActivity(), View.OnClickListener {
    //输入框
    var mList: MutableList<EditText> = arrayListOf()
    /**
     * Filled from the intent in initView; it stays null if the extra is absent and is then sent as
     * null in the bind request.
     */
    private var fb_user_id: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_email)
        initView()
    }

    private fun initView() {
        // Read once during setup, so every later tap sends the value captured here.
        fb_user_id = intent.getStringExtra("fb_user_id")
        findViewById<ImageView>(R.id.img_default_return).setOnClickListener(this)
        //登录按钮
        findViewById<TextView>(R.id.tvBtn).setOnClickListener(this)
        //输入框
        findViewById<EditText>(R.id.tvEmail).apply {
            // Email is added first and password second, so mList holds both fields before any
            // watcher is built.
            mList.add(this)
        }
        findViewById<EditText>(R.id.tvPassword).apply {
            mList.add(this)
        }
        // Both watchers receive the same mList and the same button, so an edit in either field is
        // handled with both fields in view.
        findViewById<EditText>(R.id.tvEmail).addTextChangedListener(
            TextChangeUtils(
                mList,
                findViewById<TextView>(R.id.tvBtn)
            )
        )
        findViewById<EditText>(R.id.tvPassword).addTextChangedListener(
            TextChangeUtils(
                mList,
                findViewById<TextView>(R.id.tvBtn)
            )
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
            R.id.tvBtn -> {
                // The dialog opened here stays up through the HTTP call and the chat login until a
                // success or error callback dismisses it.
                showProgressDialog()
                var params = HttpParams()
                params.put("fb_user_id", fb_user_id)
                // Field text is read at tap time and sent untrimmed.
                params.put("email", findViewById<EditText>(R.id.tvEmail).text.toString())
                params.put("password", findViewById<EditText>(R.id.tvPassword).text.toString())
                bindFacebook(params)
            }

        }
    }

    /**
     * Posts the bind request and, on success, chains the chat login and the account creation
     * fallback; nothing is stored unless a chat login succeeds.
     */
    fun bindFacebook(params: HttpParams) {
        EasyHttp.post(UrlConfig.OAUTH_BINDFACEBOOK)
            .params(params)
            .execute(object : SimpleCallBack<AuthModel>() {
                override fun onError(e: ApiException) {
                    // An HTTP failure shows the error and skips every chat step.
                    showProgressError(e.toString())
                }

                override fun onSuccess(userBean: AuthModel) {
                    //登录
                    ChatClient.getInstance().login(
                        "o_" + userBean.user_id,
                        "123456", object : Callback {
                            override fun onSuccess() {
                                dissmissProgressDialog()
                                KLog.e("TAG", "========onSuccess======")
                                // The token is stored only here and in the retry path, so a bind
                                // that succeeds while chat login fails leaves TokenManager
                                // unchanged.
                                TokenManager.getInstance().authModel = userBean
                                // The event is posted before finish so listeners get it while this
                                // screen is still open.
                                EventBus.getDefault()
                                    .post(
                                        MessageEvent(
                                            30003
                                        )
                                    )
                                finish()
                            }

                            override fun onError(code: Int, error: String) {
                                KLog.e("TAG", "========onError======$code==$error")
                                // The dialog is dismissed before branching: code 204 leads to
                                // account creation, and any other code shows the network anomaly
                                // message.
                                dissmissProgressDialog()
                                if (code == 204) {
                                    // After the account is created, login is retried exactly once
                                    // with the same credentials.
                                    ChatClient.getInstance().createAccount(
                                        "o_" + userBean.user_id,
                                        "123456",
                                        object :
                                            Callback {
                                            override fun onProgress(
                                                progress: Int,
                                                status: String?
                                            ) {
                                            }

                                            override fun onError(
                                                code: Int,
                                                error: String?
                                            ) {
                                                // A creation failure shows its error and no login is
                                                // attempted.
                                                showProgressError(error)
                                            }

                                            override fun onSuccess() {
                                                ChatClient.getInstance().login(
                                                    "o_" + userBean.user_id,
                                                    "123456", object :
                                                        Callback {
                                                        override fun onSuccess() {
                                                            dissmissProgressDialog()
                                                            KLog.e(
                                                                "TAG",
                                                                "========onSuccess======"
                                                            )
                                                            // Same storage as the first success path, done
                                                            // through the Java-style setter.
                                                            TokenManager.getInstance()
                                                                .setAuthModel(userBean)
                                                            EventBus.getDefault()
                                                                .post(
                                                                    MessageEvent(
                                                                        30003
                                                                    )
                                                                )
                                                            finish()
                                                        }

                                                        override fun onError(
                                                            code: Int,
                                                            error: String?
                                                        ) {
                                                            KLog.e("TAG", "========onError======$code==$error")
                                                            // A failed retry only logs and dismisses the dialog;
                                                            // the user sees no message and stays on this screen.
                                                            dissmissProgressDialog()
                                                        }

                                                        override fun onProgress(
                                                            progress: Int,
                                                            status: String?
                                                        ) {
                                                            // Progress callbacks re-show the dialog, so it can
                                                            // reappear between the dismissal above and the final
                                                            // result.
                                                            showProgressDialog()
                                                        }

                                                    })

                                            }
                                        })
                                } else {
                                    showProgressError(resources.getString(R.string.network_anomaly))

                                }
                            }

                            // Progress during the first login likewise keeps the dialog visible.
                            override fun onProgress(progress: Int, status: String?) {
                                showProgressDialog()

                            }
                        })

                }
            })
    }
}
