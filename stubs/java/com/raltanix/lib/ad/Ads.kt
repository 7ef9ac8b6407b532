// Stand-in for the maker's ad and billing libraries: there is no ad network, so showing an ad reports it closed
// at once; there is no store, so there is no purchase unless a test adds one.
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
