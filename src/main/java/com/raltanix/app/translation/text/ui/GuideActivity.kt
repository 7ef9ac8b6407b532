/*
 * Shows a single TextView whose text comes from the overridable content(). RuleActivity swaps in
 * the policy text, and AboutActivity the app name and version.
 */
package com.raltanix.app.translation.text.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hlfta.wbfyq.R

open class GuideActivity : AppCompatActivity() {

    open fun content(): CharSequence = getString(R.string.guide_text)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = content() })
    }
}

class RuleActivity : GuideActivity() {

    override fun content(): CharSequence = getString(R.string.policy_text)
}

class AboutActivity : GuideActivity() {

    /**
     * Joins the app name and this package's installed version name with one space.
     */
    override fun content(): CharSequence =
        getString(R.string.app_name) + " " + packageManager.getPackageInfo(packageName, 0).versionName
}
