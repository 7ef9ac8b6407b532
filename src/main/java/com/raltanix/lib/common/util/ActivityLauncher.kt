package com.raltanix.lib.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object ActivityLauncher {

    fun launch(context: Context, cls: Class<*>) {
        context.startActivity(Intent(context, cls))
    }

    fun launchMarket(context: Context, packageName: String, marketPackage: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // setPackage limits the intent to marketPackage, so startActivity throws
        // ActivityNotFoundException when that app is not installed.
        context.startActivity(intent.setPackage(marketPackage))
    }
}
