/*
 * Shows the associated-account screen, where the header's back icon closes the activity and its
 * secondary text, made visible and relabelled with the register string, opens BindPhoneActivity.
 * onCreate inflates the layout before initView looks up the views, and both views share this
 * activity's single onClick handler.
 */
package com.calvira.oso.ui.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.utils.IntentUtils

/**
 * 关联手机号
 */
class AssociatedAccountActivity : BaseActivity(), View.OnClickListener  {


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
            R.id.txt_default_sub ->{
                IntentUtils.toActivity(this, BindPhoneActivity()::class.java)


            }
        }

}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_associated_account)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.img_default_return).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_default_sub).setOnClickListener(this)
        // Visibility is set here so the secondary text is shown and tappable whatever the layout
        // declares.
        findViewById<TextView>(R.id.txt_default_sub).visibility =View.VISIBLE
        findViewById<TextView>(R.id.txt_default_sub).text = resources.getString(R.string.register)
    }
}
