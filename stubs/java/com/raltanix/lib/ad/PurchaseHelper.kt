// Stand-in for the billing library: no store, so no purchase; only a test adds one to the list.
package com.raltanix.lib.ad

object PurchaseHelper {

    private val purchases = mutableListOf<String>()

    fun getPurchases(): MutableList<String> = purchases
}
