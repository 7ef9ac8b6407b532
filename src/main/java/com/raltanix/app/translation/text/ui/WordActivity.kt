package com.raltanix.app.translation.text.ui

import android.os.Bundle

class WordActivity : HistoryActivity() {

    override fun createFragment() = HistoryFragment().apply {
        arguments = Bundle().apply { putBoolean(HistoryFragment.EXTRA_LIKED_ONLY, true) }
    }
}
