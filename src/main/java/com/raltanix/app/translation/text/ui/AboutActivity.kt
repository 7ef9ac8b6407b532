package com.raltanix.app.translation.text.ui

import com.hlfta.wbfyq.R

class AboutActivity : GuideActivity() {

    override fun content(): CharSequence =
        getString(R.string.app_name) + " " + packageManager.getPackageInfo(packageName, 0).versionName
}
