// Stand-in for the maker's ad library: no ad network; see AdManager.
package com.raltanix.lib.ad

import android.app.Activity

class AdLoader(val activity: Activity) {

    var callback: Callback? = null

    interface Callback {
        fun onAdClosed()
    }
}
