package com.raltanix.app.translation.text.function

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.hlfta.wbfyq.R
import com.raltanix.app.translation.text.ui.MainTabActivity

class TranslationService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainTabActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_tab_text)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.tab_text))
            .setContentIntent(open)
            .build()
        startForeground(1, notification)
        return START_STICKY
    }

    companion object {
        const val CHANNEL_ID = "translation"
    }
}
