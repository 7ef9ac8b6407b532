package com.raltanix.app.translation.text.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class WordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = HistoryFragment()
        fragment.arguments = Bundle().apply { putBoolean(HistoryFragment.EXTRA_LIKED_ONLY, true) }
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commit()
    }
}
