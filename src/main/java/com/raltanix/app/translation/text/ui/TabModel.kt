/*
 * Holds the three main tabs with their label and icon resources. It also holds which tab is
 * selected, which starts as TEXT and changes only through select.
 */
package com.raltanix.app.translation.text.ui

import com.hlfta.wbfyq.R

object TabModel {

    enum class Tab(val labelId: Int, val iconResId: Int) {
        TEXT(R.string.tab_text, R.drawable.ic_tab_text),
        HISTORY(R.string.tab_history, R.drawable.ic_history),
        SETTING(R.string.tab_setting, R.drawable.ic_tab_setting)
    }

    var selected = Tab.TEXT
        private set

    fun select(tab: Tab) {
        selected = tab
    }
}
