/*
 * Shows the signed-in user's profile and routes taps on the "my" tab's entries to other screens.
 * For most entries, users who are not logged in are sent to LoginActivity instead. onViewCreated
 * calls initView, which creates the presenter and makes this fragment the click listener for every
 * entry. onStart then asks the presenter for the profile when a login exists, and the presenter
 * answers through getUserInfo or onErrorData. Event-bus messages can also trigger a re-fetch,
 * switch the header to the logged-out layout, or fill it from the stored login data.
 */
package com.calvira.oso.ui.fragment.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvira.oso.R
import com.calvira.oso.base.BaseApplication
import com.calvira.oso.base.EventFragment
import com.calvira.oso.bean.UserInfoBean
import com.calvira.oso.config.MessageEvent
import com.calvira.oso.token.TokenManager
import com.calvira.oso.ui.login.LoginActivity
import com.calvira.oso.ui.login.RegisterActivity
import com.calvira.oso.ui.my.IntegralActivity
import com.calvira.oso.ui.my.MessageActivity
import com.calvira.oso.ui.my.MyCollectionActivity
import com.calvira.oso.ui.my.PersonalActivity
import com.calvira.oso.ui.my.presenter.UserInfoPresenter
import com.calvira.oso.ui.my.view.UserInfoView
import com.calvira.oso.ui.order.CrowdOrderActivity
import com.calvira.oso.ui.order.GroupOrderActivity
import com.calvira.oso.ui.order.OrderActivity
import com.calvira.oso.utils.GlideUtils
import com.calvira.oso.utils.IntentUtils
import com.zhouyou.http.model.HttpParams
import kotlinx.android.synthetic.main.fragment_my.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment:EventFragment(),View.OnClickListener, UserInfoView.View {

    /**
     * Assigned only in initView, so getUser must not run before onViewCreated, or reading this
     * lateinit property throws.
     */
    private lateinit var presenter:UserInfoPresenter

    /**
     * Failure callback from the presenter; the error text, which may be null, goes straight to
     * showProgressError.
     */
    override fun onErrorData(error: String?) {
        showProgressError(error)
    }

    /**
     * Success callback. A null bean changes nothing. The header switches to the logged-in layout
     * only if the token still reports a login when the response arrives, so a response that lands
     * after logout is not shown. For example, pay_points 120 makes the label the integral string,
     * a full-width colon, then 120.
     */
    override fun getUserInfo(userInfoBean: UserInfoBean?) {
        userInfoBean?.run {
            if (TokenManager.getInstance().isLogin) {
                llLogin.visibility = View.GONE
                tvName.visibility = View.VISIBLE
                tvName.text = this.nickname
                //积分
                tvIntegral.visibility = View.VISIBLE
                tvIntegral.text = resources.getString(R.string.integral)+"：${this.pay_points}"
                GlideUtils.loadErrorImageView(mContext, this.head_pic, R.mipmap.photo, image_top)
            }
        }
    }

    override fun updateUserInfo() {

    }

    /**
     * A single handler serves every registered view. The settings icon, avatar and personal-data
     * row share one branch. btnAllOrder and llShopping both open OrderActivity. llMessage, tvLogin
     * and tvRegister open their screens without a login check.
     */
    override fun onClick(v:View?) {
        when (v?.id) {
            R.id.image_set,R.id.image_top,R.id.ll_personal_data -> { //设置
                if (TokenManager.getInstance().isLogin) {
                    IntentUtils.toActivity(mContext, PersonalActivity().javaClass)
                } else {
                    IntentUtils.toActivity(mContext, LoginActivity().javaClass)
                }
            }

            R.id.btnAllOrder -> { //所有订单

                if (TokenManager.getInstance().isLogin) {
                    IntentUtils.toActivity(mContext, OrderActivity().javaClass)
                } else {
                    IntentUtils.toActivity(mContext, LoginActivity().javaClass)
                }

            }

            R.id.llShopping -> {//我的订单

                if (TokenManager.getInstance().isLogin) {
                    IntentUtils.toActivity(mContext, OrderActivity().javaClass)
                } else {
                    IntentUtils.toActivity(mContext, LoginActivity().javaClass)
                }

            }
            R.id.llGroup_buying -> { //群购

                if (TokenManager.getInstance().isLogin) {
                    IntentUtils.toActivity(mContext, GroupOrderActivity().javaClass)
                } else {
                    IntentUtils.toActivity(mContext, LoginActivity().javaClass)
                }
            }
            R.id.llCrowd_funding -> { //群筹

                if (TokenManager.getInstance().isLogin) {
                    IntentUtils.toActivity(mContext, CrowdOrderActivity().javaClass)
                } else {
                    IntentUtils.toActivity(mContext, LoginActivity().javaClass)
                }
            }
            R.id.llMessage -> {//消息中心
                IntentUtils.toActivity(mContext, MessageActivity().javaClass)
            }

            R.id.llCollection -> {//我的收藏

                if (TokenManager.getInstance().isLogin) {
                    IntentUtils.toActivity(mContext, MyCollectionActivity().javaClass)
                } else {
                    IntentUtils.toActivity(mContext, LoginActivity().javaClass)
                }

            }

            R.id.llIntegral -> {//积分

                if (TokenManager.getInstance().isLogin) {
                    IntentUtils.toActivity(mContext, IntegralActivity().javaClass)
                } else {
                    IntentUtils.toActivity(mContext, LoginActivity().javaClass)
                }

			}

            R.id.tvLogin -> //登录
                IntentUtils.toActivity(mContext, LoginActivity().javaClass)

            R.id.tvRegister -> //注册
                IntentUtils.toActivity(mContext, RegisterActivity().javaClass)

            // The IM screen gets the same fixed arguments for every logged-in user.
            R.id.llService -> //联系客服
                if (TokenManager.getInstance().isLogin) {
                    IntentUtils.toIMActivity(mContext, 0, null, null, null)
                } else {
                    IntentUtils.toActivity(mContext, LoginActivity().javaClass)
                }

        }
    }

    /**
     * attachToRoot is false because the fragment's container attaches the returned view itself.
     */
    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view references used in initView resolve against the fragment's view, so
        // this call must wait until that view exists.
        initView()
    }

    override fun onStart() {
        // The profile is re-fetched each time the fragment starts. Without a login, the layout
        // keeps whatever state it already shows.
        super.onStart()
        //加载状态
        if (TokenManager.getInstance().isLogin) {
            getUser()
        }
    }

    private fun initView() {
        presenter = UserInfoPresenter(this)
        image_set.setOnClickListener(this)
        image_top.setOnClickListener(this)
        ll_personal_data.setOnClickListener(this)
        btnAllOrder.setOnClickListener(this)
        llShopping.setOnClickListener(this)
        llGroup_buying.setOnClickListener(this)
        llCrowd_funding.setOnClickListener(this)
        llMessage.setOnClickListener(this)
        llCollection.setOnClickListener(this)
        llIntegral.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        tvRegister.setOnClickListener(this)
        llService.setOnClickListener(this)
    }

    /**
     * The request carries only the app language. The result comes back later through getUserInfo
     * or onErrorData, not as a return value.
     */
    private fun getUser() {
        val httpParams = HttpParams()
        httpParams.put("lang", BaseApplication.getLang())
        presenter.getUserInfo(httpParams)
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the view changes below are safe from
     * any posting thread. Event codes not matched here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event:MessageEvent<String>) {
        when (event.eventCode) {
            //刷新用户信息
            30001 -> getUser()
            //显示未登录状态
            30002 -> {
                // This restores the logged-out header: the login/register row is shown, and the
                // name and points are hidden.
                llLogin.visibility = View.VISIBLE
                tvName.visibility = View.GONE
                tvIntegral.visibility = View.GONE
                GlideUtils.loadErrorImageView(mContext, "1", R.mipmap.photo, image_top)
            }
            //按已保存的登录信息显示昵称和头像
            30003 -> {
                // With no stored auth model nothing changes. This branch never touches tvIntegral,
                // so its visibility stays as it was.
                if (TokenManager.getInstance().authModel != null) {
                    llLogin.visibility = View.GONE
                    tvName.visibility = View.VISIBLE
                    tvName.text = TokenManager.getInstance().authModel.nickname
                    GlideUtils.loadErrorImageView(mContext, TokenManager.getInstance().authModel.head_pic, R.mipmap.photo, image_top)
                }
            }
        }
    }

}
