/*
 * Hosts one fragment in the content area. Subclasses choose it: WordActivity shows the history
 * list limited to liked rows and SettingActivity shows the settings switches.
 */
package com.raltanix.app.translation.text.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class HistoryActivity : AppCompatActivity() {

    open fun createFragment(): Fragment = HistoryFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including recreation, where replace swaps the restored fragment
        // for a fresh one.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, createFragment()).commit()
    }
}

class WordActivity : HistoryActivity() {

    override fun createFragment() = HistoryFragment().apply { arguments = Bundle().apply { putBoolean("EXTRA_LIKED_ONLY", true) } }
}

class SettingActivity : HistoryActivity() {

    override fun createFragment() = SettingFragment()
}
