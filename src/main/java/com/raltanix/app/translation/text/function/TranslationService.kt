/*
 * A foreground service whose only job is to show a low-importance notification that opens
 * MainTabActivity when tapped. It refuses binding, and START_STICKY asks the system to recreate it
 * after the process is killed.
 */
package com.raltanix.app.translation.text.function

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import com.hlfta.wbfyq.R
import com.raltanix.app.translation.text.ui.MainTabActivity

class TranslationService : Service() {

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Creating a channel whose id already exists does not duplicate it or change its
        // importance, so repeating this on every start command is harmless.
        val channel = NotificationChannel("translation", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        val open = PendingIntent.getActivity(this, 0, Intent(this, MainTabActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        // The fixed id 1 makes later starts replace the same notification; startForeground does
        // not accept id 0.
        startForeground(1, Notification.Builder(this, channel.id).setSmallIcon(R.drawable.ic_tab_text).setContentIntent(open).build())
        return START_STICKY
    }
}
