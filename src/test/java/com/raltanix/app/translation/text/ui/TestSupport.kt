package com.raltanix.app.translation.text.ui

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import translate.TranslateServer

fun startServer() {
    if (System.getProperty("translate.host") == null) {
        val port = TranslateServer.start(0).address.port
        System.setProperty("translate.host", "http://127.0.0.1:$port/")
    }
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        idle()
    }
}
