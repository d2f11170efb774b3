package com.calvira.oso.ui.login

import android.os.Bundle
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import kotlinx.android.synthetic.main.activity_message_details.*

/**
 * Binding a phone number. Nothing starts its only opener, AssociatedAccountActivity, and the
 * server has no request for it, so the screen shows only its title bar.
 */
class BindPhoneActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_details)
        txt_default_title.setText(R.string.bind_phone)
        img_default_return.setOnClickListener { finish() }
    }
}
