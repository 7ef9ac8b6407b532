package com.raltanix.app.translation.text.ui

class SettingActivity : HistoryActivity() {

    override fun createFragment() = SettingFragment()
}
