package com.raltanix.app.translation.text.ui

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import com.hlfta.wbfyq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TranslateTest {

    private val activity by lazy { Robolectric.buildActivity(MainTabActivity::class.java).setup().get() }
    private val players = mutableListOf<ShadowMediaPlayer>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val clipboard get() = app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { idle() }
    private fun mp3(text: String) = File(app.filesDir, "${text}zh-CN.mp3")

    @Before
    fun setUp() {
        startServer()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    }

    private fun type(input: String, sl: String = "en", tl: String = "zh-CN") {
        activity.findViewById<EditText>(R.id.et_input).setText(input)
        val languages = activity.resources.getStringArray(R.array.languages).toList()
        activity.findViewById<Spinner>(R.id.sp_source).setSelection(languages.indexOf(sl))
        activity.findViewById<Spinner>(R.id.sp_target).setSelection(languages.indexOf(tl) - 1)
        click(R.id.btn_translate)
    }

    private fun history(screen: View = activity.findViewById<View>(R.id.id_main_vp)) =
        screen.findViewById<ListView>(android.R.id.list).let { list ->
            (0 until list.adapter.count).map { (list.adapter.getItem(it) as Map<*, *>).values.sortedBy { v -> v.toString() } }
        }

    @Test
    fun translateShowsSavesCopiesAndSpeaksThenAnswersFromHistory() {
        type("hello")
        waitFor { text(R.id.tv_target) == "你好" && players.isNotEmpty() }
        assertEquals("en: hello", text(R.id.tv_source))
        assertEquals("Nǐ hǎo", text(R.id.tv_translit))
        assertEquals("interjection: 你好", text(R.id.tv_dict))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_src_translit).visibility)
        assertEquals("你好", clipboard)
        assertEquals(ShadowMediaPlayer.State.STARTED, players[0].state)
        assertTrue(mp3("你好").length() > 44)
        type("hello big world", tl = "fr")
        waitFor { text(R.id.tv_target) == "bonjour big monde" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_dict).visibility)
        type("hello")
        assertEquals("你好", text(R.id.tv_target))
        val list = activity.supportFragmentManager.fragments.first { it is HistoryFragment }.view as ListView
        assertEquals(listOf("hello", "hello big world"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as Map<*, *>)["src"] })
        assertEquals("bonjour big monde", (list.adapter.getItem(1) as Map<*, *>)["target"])
    }

    @Test
    fun emptyInputAsksForText() {
        type("")
        assertEquals(activity.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast())
        assertEquals("", text(R.id.tv_target))
    }

    @Test
    fun likeTwiceAddsThenRemovesTheWord() {
        type("cat")
        waitFor { text(R.id.tv_target) == "猫" }
        type("world")
        waitFor { text(R.id.tv_target) == "世界" }
        click(R.id.btn_like)
        assertEquals(activity.getString(R.string.added_to_words), ShadowToast.getTextOfLatestToast())
        assertEquals(activity.getString(R.string.liked), text(R.id.btn_like))
        val words = Robolectric.buildActivity(WordActivity::class.java).setup().get()
        val list = words.supportFragmentManager.fragments[0].view as ListView
        assertEquals(listOf("world"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as Map<*, *>)["src"] })
        click(R.id.btn_like)
        assertEquals(activity.getString(R.string.removed_from_words), ShadowToast.getTextOfLatestToast())
        assertEquals(activity.getString(R.string.like), text(R.id.btn_like))
        assertEquals(0, list.adapter.count)
    }

    @Test
    fun settingsOffOnlyCacheTheAudioAndLeaveTheClipboard() {
        val settings = activity.supportFragmentManager.fragments.first { it is SettingFragment }.view!!
        settings.findViewWithTag<Switch>("KEY_AUTO_PLAY_AUDIO").performClick()
        settings.findViewWithTag<Switch>("KEY_COPY_TO_CLIPBOARD").performClick()
        type("你好", sl = "auto", tl = "en")
        waitFor { File(app.filesDir, "helloen.mp3").exists() }
        assertEquals("Nǐ hǎo", text(R.id.tv_src_translit))
        assertEquals(null, clipboard)
        assertTrue(players.isEmpty())
        click(R.id.btn_speak)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
    }

    @Test
    fun shareSendsTheTranslation() {
        type("cat")
        waitFor { text(R.id.tv_target) == "猫" }
        click(R.id.btn_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("猫", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
