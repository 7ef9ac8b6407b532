package com.raltanix.app.translation.text.ui

import com.hlfta.wbfyq.R

class RuleActivity : GuideActivity() {

    override fun content(): CharSequence = getString(R.string.policy_text)
}
