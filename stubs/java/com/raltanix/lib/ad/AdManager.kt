// Stand-in for the maker's ad library: there is no ad network, so showing an ad reports it closed at once.
package com.raltanix.lib.ad

import android.app.Activity

object AdManager {

    fun show(activity: Activity, loader: AdLoader) {
        loader.callback?.onAdClosed()
    }
}
