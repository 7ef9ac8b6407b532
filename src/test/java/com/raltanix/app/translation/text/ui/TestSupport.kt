package com.raltanix.app.translation.text.ui

import android.app.Activity
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import translate.TranslateServer
import java.time.Duration

fun startServer() {
    if (System.getProperty("translate.host") == null) {
        System.setProperty("translate.host", "http://127.0.0.1:${TranslateServer.start(0).address.port}/")
    }
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
}

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).run { idleFor(Duration.ofMillis(millis)); idle() }

fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        idle()
    }
}

fun settle(drawer: DrawerLayout) {
    idle(1000)
    drawer.computeScroll()
    idle()
}

fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

fun back(activity: Activity) = activity.onBackPressed().also { idle() }

fun pressDialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick().also { idle() }

fun sources(activity: FragmentActivity): List<Any?> {
    val list = activity.supportFragmentManager.fragments.first { it is HistoryFragment }.view as ListView
    return (0 until list.adapter.count).map { (list.adapter.getItem(it) as Map<*, *>)["src"] }
}
