/*
 * Shows a title and a text resource under the shared title bar. Subclasses swap in other texts by
 * overriding the two ids.
 */
package com.calvira.oso.ui.login

import android.os.Bundle
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import kotlinx.android.synthetic.main.activity_message_details.*

/**
 * The terms of service: plain text under the title bar.
 */
open class TermsActivity : BaseActivity() {
    // These are read in onCreate, after construction, so a subclass override such as
    // PrivacyActivity's is the value used.
    open val titleId = R.string.terms_of_service
    open val textId = R.string.terms_of_service_text

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_details)
        txt_default_title.setText(titleId)
        tv_content.setText(textId)
        img_default_return.setOnClickListener { finish() }
    }
}
