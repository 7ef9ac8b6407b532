/*
 * Two buttons copy the history database file to history.db in the app's external files folder and
 * back, overwriting the target each time.
 */
package com.raltanix.app.translation.text.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.translation.text.event.HistoryChangedEvent
import com.hlfta.wbfyq.R
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import java.io.File

class BackupRestoreActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup)
        val backup = File(getExternalFilesDir(null), "history.db")
        val database = File(LitePal.getDatabase().path)
        findViewById<View>(R.id.btn_backup).setOnClickListener { copy(database, backup) }
        findViewById<View>(R.id.btn_restore).setOnClickListener { copy(backup, database) }
    }

    private fun copy(from: File, to: File) {
        // Nothing happens when the source is missing, for example on restore before any backup was
        // made.
        if (from.exists()) {
            // Closes the open connection first so the database file is not copied or overwritten
            // while it is in use.
            LitePal.getDatabase().close()
            from.copyTo(to, true)
            // Tells the history list to reload, since after a restore it may hold different rows.
            EventBus.getDefault().post(HistoryChangedEvent())
        }
    }
}
