/*
 * Finishes the given activity once the ad it was handed to closes.
 */
package com.raltanix.app.translation.text.ui

import android.app.Activity
import com.raltanix.lib.ad.AdLoader

class ExitConfirmCallback(private val activity: Activity) : AdLoader.Callback {

    override fun onAdClosed() {
        activity.finish()
    }
}
