// Stand-in for the maker's rate-us dialog: rate opens the store page.
package com.raltanix.lib.comment

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.raltanix.lib.common.util.ActivityLauncher

class CommentDialog(activity: Activity) : AlertDialog(activity) {

    var listener: DialogListener? = null

    init {
        setMessage("Rate this app?")
        setButton(BUTTON_POSITIVE, "Rate") { _, _ ->
            ActivityLauncher.launchMarket(activity, activity.packageName, "com.android.vending")
            listener?.onConfirm(this)
        }
        setButton(BUTTON_NEGATIVE, "No") { _, _ -> listener?.onReject(this) }
        setOnCancelListener { listener?.onBackPress(this) }
        setCanceledOnTouchOutside(false)
    }
}
