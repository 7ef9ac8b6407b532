/*
 * Asks the user to confirm exiting. OK finishes the given activity, and Cancel only closes the
 * dialog.
 */
package com.raltanix.lib.common.app

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.hlfta.wbfyq.R

object DialogUtils {

    fun showDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.exit_confirm)
            .setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
