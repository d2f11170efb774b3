/*
 * Runs the sign-in screen, which has two routes into the app: a username and password form handed
 * to RegisterPresenter, and a Facebook login whose user id is sent to UrlConfig.OAUTH_FACEBOOK
 * through EasyHttp. Either route produces an AuthModel, which is then used to log into ChatClient
 * under the name "o_" plus its user_id, creating that chat account first when login reports code
 * 204. The AuthModel is stored in TokenManager only after chat login succeeds; then a
 * MessageEvent(30003) is posted on the default EventBus and the screen finishes. The Facebook
 * callback fires only because onActivityResult forwards results to the CallbackManager created in
 * initView.
 */
package com.calvira.oso.ui.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.socks.library.KLog
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.bean.AuthModel
import com.calvira.oso.config.MessageEvent
import com.calvira.oso.config.UrlConfig
import com.calvira.oso.token.TokenManager
import com.calvira.oso.ui.login.presenter.RegisterPresenter
import com.calvira.oso.ui.login.view.RegisterView
import com.calvira.oso.utils.IntentUtils
import com.calvira.oso.utils.KeyboardUtils
import com.calvira.oso.utils.TextChangeUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import java.util.Arrays

/**
 * Serves as its own click listener and as the RegisterView.View the presenter reports to; among
 * the view callbacks only onLogin and onErrorData do any work, and forgetPwd, modifyPwd, send and
 * onRegister are empty.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, RegisterView.View {

    /**
     * Assigned in initView during onCreate, before any click can reach getLogin; reading it
     * earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var presenter: RegisterPresenter
    /**
     * Filled once in initView with the two input fields, so each TextChangeUtils watcher receives
     * both fields together with tvBtn.
     */
    var mList: MutableList<EditText> = mutableListOf()
    /**
     * Null until initView creates it; onActivityResult dereferences it with !!, so it must exist
     * before any activity result arrives.
     */
    private var mCallbackManager: CallbackManager? = null

    /**
     * The only permission requested when imageF starts the Facebook login.
     */
    var permissions = Arrays.asList(
        "public_profile"
    )

    /**
     * Empty until a Facebook login succeeds; the 1010 branch of OauthFacebook reads it to pass the
     * id on to BindEmailActivity.
     */
    var fb_user_id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Must follow setContentView, because the synthetic view properties used in initView look
        // up views in the inflated layout.
        initView()
    }

    private fun initView() {

        mList.add(tvUser)
        mList.add(tvPassword)

        presenter = RegisterPresenter(this)
        img_default_return.setOnClickListener(this)
        tvForgotPassword.setOnClickListener(this)
        txt_default_sub.setOnClickListener(this)
        tvTerms.setOnClickListener(this)
        tvPolicy.setOnClickListener(this)
        tvBtn.setOnClickListener(this)
        imageF.setOnClickListener(this)

        // The header's right-hand text is made visible and labelled as sign-up; its click opens
        // RegisterActivity.
        txt_default_sub.visibility = View.VISIBLE
        txt_default_sub.text = resources.getString(R.string.sign_up)

        // Each field gets its own watcher, but both are built over the same list and button, so an
        // edit in either field is judged against both fields.
        tvUser.addTextChangedListener(
            TextChangeUtils(mList, tvBtn)
        )
        tvPassword.addTextChangedListener(
            TextChangeUtils(mList, tvBtn)
        )

        // The callback is registered on the LoginManager singleton, and results reach it only when
        // onActivityResult hands them to mCallbackManager.
        mCallbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {

                    KLog.e("TAG", loginResult.accessToken.userId)
                    KLog.e("TAG", "======onSuccess==============" + loginResult + loginResult)

                    // Stored before the request so the error path can still use the id after the
                    // HTTP call returns.
                    fb_user_id = loginResult.accessToken.userId

                    // This dialog is dismissed either in OauthFacebook's onError or once the chat
                    // login that follows finishes or fails.
                    showProgressDialog()
                    val params = HttpParams()
                    params.put(
                        "fb_user_id",
                        loginResult.accessToken.userId + ""
                    )
                    OauthFacebook(params)
                }

                // Cancel and error only log; no progress dialog has been shown at this point, so
                // there is nothing to dismiss.
                override fun onCancel() {
                    KLog.e("TAG", "======onCancel==============")
                }

                override fun onError(error: FacebookException) {
                    KLog.e("TAG", "======onError==============" + error)
                }
            })
    }

    /**
     * Dispatches on the clicked view's id; a null view or an unlisted id falls into the empty else
     * branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
            R.id.tvForgotPassword -> {
                IntentUtils.toActivity(this, RetrievePasswordActivity().javaClass)
            }
            R.id.txt_default_sub -> {
                IntentUtils.toActivity(this, RegisterActivity().javaClass)

            }
            R.id.tvTerms -> {
                IntentUtils.toActivity(this, TermsActivity().javaClass)
            }
            R.id.tvPolicy -> {
                IntentUtils.toActivity(this, PrivacyActivity().javaClass)
            }

            // The fields are read by getLogin before the keyboard is hidden, so hiding it does not
            // affect the submitted values.
            R.id.tvBtn -> {
                getLogin()
                KeyboardUtils.hideSoftInput(this)
            }

            R.id.imageF -> {
                // Starts the Facebook login flow; its outcome comes back through onActivityResult
                // to the callback registered in initView.
                LoginManager.getInstance().logInWithReadPermissions(this, permissions);
            }

            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This forwarding is what lets the FacebookCallback's onSuccess, onCancel or onError run.
        mCallbackManager!!.onActivityResult(requestCode, resultCode, data)
        Log.e(
            "token", "token :" +
                    requestCode + ",user_id" + data
        )
    }

    override fun forgetPwd(
    ) {
    }

    override fun modifyPwd() {
    }

    override fun send() {
    }

    /**
     * Success callback from the presenter's password login; a null userBean is ignored and nothing
     * else happens.
     */
    override fun onLogin(userBean: AuthModel?) {
        if (userBean != null) {
            // The chat user name is built from the app's user id, so each app account maps to one
            // chat account.
            ChatClient.getInstance().login("o_" + userBean.user_id, "123456", object :
                Callback {
                // Session state is committed only here, after chat login, so a failed chat login
                // leaves TokenManager unchanged and the screen open.
                override fun onSuccess() {

                    dissmissProgressDialog()
                    KLog.e("TAG", "========onSuccess======")


                    TokenManager.getInstance().authModel = userBean
                    EventBus.getDefault().post(MessageEvent(30003))

                    finish()
                }

                // Progress reports from the chat client show the dialog again, so it stays visible
                // until onSuccess or onError dismisses it.
                override fun onProgress(progress: Int, status: String) {
                    showProgressDialog()
                }

                override fun onError(code: Int, error: String) {
                    KLog.e("TAG", "========onError======" + code + "==" + error)
                    dissmissProgressDialog()

                    // 204: the chat account does not exist yet, so create it and log in again
                    if (code == 204) {
                        // Creates the missing chat account and then retries login with the same
                        // user name and password; the inner success path repeats the outer one.
                        ChatClient.getInstance()
                            .createAccount(
                                "o_" + userBean.user_id,
                                "123456",
                                object : Callback {
                                    override fun onSuccess() {

                                        ChatClient.getInstance().login(
                                            "o_" + userBean.user_id, "123456",
                                            object : Callback {
                                                override fun onSuccess() {

                                                    dissmissProgressDialog()
                                                    KLog.e("TAG", "========onSuccess======")


                                                    TokenManager.getInstance().authModel =
                                                        userBean
                                                    EventBus.getDefault().post(
                                                        MessageEvent(
                                                            30003
                                                        )
                                                    )
                                                    finish()
                                                }

                                                override fun onProgress(
                                                    progress: Int,
                                                    status: String
                                                ) {
                                                    showProgressDialog()
                                                }

                                                override fun onError(
                                                    code: Int,
                                                    error: String
                                                ) {
                                                    KLog.e(
                                                        "TAG",
                                                        "========onError======" + code + "==" + error
                                                    )
                                                    dissmissProgressDialog()

                                                }

                                            })
                                    }

                                    override fun onError(code: Int, error: String) {

                                    }

                                    override fun onProgress(progress: Int, status: String) {

                                    }
                                })


                    } else {
                        // Every error code other than 204 shows the same generic network message;
                        // for example, code 202 gives network_anomaly, not the error text.
                        showProgressError(resources.getString(R.string.network_anomaly))
                    }
                }

            })
        }
    }

    override fun onRegister() {
    }

    override fun onResume() {
        super.onResume()
        // activateApp here and deactivateApp in onPause pair the Facebook app-event session with
        // this screen's foreground time.
        AppEventsLogger.activateApp(this)
    }

    override fun onPause() {
        super.onPause()
        AppEventsLogger.deactivateApp(this)
    }

    /**
     * Shows the presenter's error text; because of the !!, the message passed in must not be null.
     */
    override fun onErrorData(error: String?) {
        showProgressError(error!!)
    }

    /**
     * Only logs the user id of the current Facebook access token and changes no state; it needs a
     * current token to exist.
     */
    fun getFaceBookToken(view: View) {

        val mAccessToken = AccessToken.getCurrentAccessToken();

        Log.e(
            "token", "token :***" +
                    ",user_id" + mAccessToken.userId
        )

    }


    /**
     * Sends lang, username and password to the presenter with the fields' text as typed, without
     * trimming; the result comes back through onLogin or onErrorData.
     */
    private fun getLogin() {
        showProgressDialog()
        val params = HttpParams()
        params.put("lang", BaseApplication.getLang())
        params.put("username", tvUser.text.toString())
        params.put("password", tvPassword.text.toString())
        presenter.onLogin(params)
    }


    /**
     * Sends a GET with the fb_user_id parameter; a successful response is an AuthModel that goes
     * through the same chat-login sequence as onLogin.
     */
    fun OauthFacebook(params: HttpParams) {

        EasyHttp.get(UrlConfig.OAUTH_FACEBOOK)
            .params(params)
            .execute(object : SimpleCallBack<AuthModel>() {

                override fun onError(e: ApiException) {
                    // The dialog opened in the Facebook onSuccess is dismissed before branching,
                    // so neither branch leaves it showing.
                    dissmissProgressDialog()
                    KLog.e("TAG", e.code)
                    // 1010: the Facebook account has no bound e-mail yet
                    if (e.code == 1010) {
                        // The login screen stays open underneath, and BindEmailActivity receives
                        // the Facebook id under the "fb_user_id" extra.
                        val intent = Intent(mContext, BindEmailActivity().javaClass)
                        intent.putExtra("fb_user_id", "" + fb_user_id)
                        startActivity(intent)
                    } else {
                        showProgressError(e.toString())
                    }
                }

                // Repeats onLogin's chat-login, account-creation and retry steps for the AuthModel
                // returned by the Facebook endpoint.
                override fun onSuccess(userBean: AuthModel) {

                    ChatClient.getInstance().login("o_" + userBean.user_id, "123456", object :
                        Callback {
                        override fun onSuccess() {

                            dissmissProgressDialog()
                            KLog.e("TAG", "========onSuccess======")


                            TokenManager.getInstance().authModel = userBean
                            EventBus.getDefault().post(MessageEvent(30003))

                            finish()
                        }

                        override fun onProgress(progress: Int, status: String) {
                            showProgressDialog()
                        }

                        override fun onError(code: Int, error: String) {
                            KLog.e("TAG", "========onError======" + code + "==" + error)
                            dissmissProgressDialog()

                            // 204: the chat account does not exist yet, so create it and log in again
                            if (code == 204) {
                                // As in onLogin, a 204 from chat login leads to account creation
                                // followed by a second login attempt with identical credentials.
                                ChatClient.getInstance()
                                    .createAccount(
                                        "o_" + userBean.user_id,
                                        "123456",
                                        object : Callback {
                                            override fun onSuccess() {

                                                ChatClient.getInstance().login(
                                                    "o_" + userBean.user_id, "123456",
                                                    object : Callback {
                                                        override fun onSuccess() {

                                                            dissmissProgressDialog()
                                                            KLog.e("TAG", "========onSuccess======")


                                                            TokenManager.getInstance().authModel =
                                                                userBean
                                                            EventBus.getDefault().post(
                                                                MessageEvent(
                                                                    30003
                                                                )
                                                            )
                                                            finish()
                                                        }

                                                        override fun onProgress(
                                                            progress: Int,
                                                            status: String
                                                        ) {
                                                            showProgressDialog()
                                                        }

                                                        override fun onError(
                                                            code: Int,
                                                            error: String
                                                        ) {
                                                            KLog.e(
                                                                "TAG",
                                                                "========onError======" + code + "==" + error
                                                            )
                                                            dissmissProgressDialog()

                                                        }

                                                    })
                                            }

                                            override fun onError(code: Int, error: String) {

                                            }

                                            override fun onProgress(progress: Int, status: String) {

                                            }
                                        })


                            } else {
                                // Any non-204 chat error on the Facebook route also ends with the
                                // generic network message, and the screen stays open.
                                showProgressError(resources.getString(R.string.network_anomaly))
                            }
                        }

                    })
                }
            })


    }
}
