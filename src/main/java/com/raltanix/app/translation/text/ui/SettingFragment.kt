/*
 * Builds a vertical column of switches, one per preference key. Each shows its saved boolean and
 * writes every toggle straight back.
 */
package com.raltanix.app.translation.text.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import app.translation.text.helper.PreferenceHelper
import com.hlfta.wbfyq.R
import com.raltanix.lib.common.app.BaseFragment

class SettingFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        val layout = LinearLayout(inflater.context)
        layout.orientation = LinearLayout.VERTICAL
        val keys = listOf("KEY_AUTO_PLAY_AUDIO", "KEY_COPY_TO_CLIPBOARD", "KEY_FOREGROUND_SERVICE")
        // zip pairs keys with labels by position, so both lists must stay in the same order; any
        // extra entries in the longer list are dropped.
        for ((key, label) in keys.zip(listOf(R.string.auto_play_audio, R.string.copy_to_clipboard, R.string.foreground_service))) {
            val switch = Switch(inflater.context)
            switch.setText(label)
            switch.tag = key
            // The default is true, so on a fresh install all three switches show as on.
            switch.isChecked = PreferenceHelper.getBoolean(key, true)
            // The listener is set after isChecked, so the initial assignment does not write the
            // preference back.
            switch.setOnCheckedChangeListener { _, checked -> PreferenceHelper.putBoolean(key, checked) }
            layout.addView(switch)
        }
        return layout
    }
}
