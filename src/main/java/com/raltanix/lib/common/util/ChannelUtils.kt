/*
 * Reads one string from the app's manifest meta-data, giving null when there is no meta-data or
 * the key is absent.
 */
package com.raltanix.lib.common.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {

    fun getMetaData(context: Context, key: String): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(key)
}
