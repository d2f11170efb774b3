package com.calvira.oso.ui.login

import com.calvira.oso.R

/**
 * The privacy policy, shown like TermsActivity.
 */
class PrivacyActivity : TermsActivity() {
    override val titleId = R.string.privacy_policy
    override val textId = R.string.privacy_policy_text
}
