// Stand-in for the maker's ad and billing libraries: no ad network (the ad closes at once), no purchase.
package com.raltanix.lib.ad

import android.app.Activity

class AdLoader(val activity: Activity) {

    var callback: Callback? = null

    interface Callback {
        fun onAdClosed()
    }
}

object AdManager {

    fun show(activity: Activity, loader: AdLoader) {
        loader.callback?.onAdClosed()
    }
}

object PurchaseHelper {

    private val purchases = mutableListOf<String>()

    fun getPurchases(): MutableList<String> = purchases
}
