package com.raltanix.app.translation.text.ui

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import com.hlfta.wbfyq.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TranslateTest {

    private val activity by lazy { buildActivity(MainTabActivity::class.java).setup().get() }
    private val players = mutableListOf<ShadowMediaPlayer>()
    private val app = RuntimeEnvironment.getApplication()
    private val clipboard get() = app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { idle() }
    private fun toast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    @Before
    fun setUp() {
        startServer()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    }

    private fun translate(input: String, expected: String, sl: String = "en", tl: String = "zh-CN") {
        activity.findViewById<TextView>(R.id.et_input).text = input
        val languages = app.resources.getStringArray(R.array.languages).toList()
        activity.findViewById<Spinner>(R.id.sp_source).setSelection(languages.indexOf(sl))
        activity.findViewById<Spinner>(R.id.sp_target).setSelection(languages.indexOf(tl) - 1)
        click(R.id.btn_translate)
        waitFor { text(R.id.tv_target) == expected }
    }

    @Test
    fun translateShowsSavesCopiesAndSpeaksThenAnswersFromHistory() {
        translate("", "")
        toast(R.string.please_input_content)
        translate("hello", "你好")
        assertEquals("en: hello", text(R.id.tv_source))
        assertEquals("Nǐ hǎo", text(R.id.tv_translit))
        assertEquals("interjection: 你好", text(R.id.tv_dict))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_src_translit).visibility)
        assertEquals("你好", clipboard)
        waitFor { players.isNotEmpty() }
        assertEquals(ShadowMediaPlayer.State.STARTED, players[0].state)
        assertTrue(File(app.filesDir, "你好zh-CN.mp3").length() > 44)
        translate("hello big world", "bonjour big monde", tl = "fr")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_dict).visibility)
        activity.findViewById<TextView>(R.id.et_input).text = "hello"
        activity.findViewById<Spinner>(R.id.sp_target).setSelection(1)
        activity.findViewById<View>(R.id.btn_translate).performClick()
        assertEquals("你好", text(R.id.tv_target))
        assertEquals(listOf("hello", "hello big world"), sources(activity))
    }

    @Test
    fun likeTwiceAddsThenRemovesTheWordAndShareSendsIt() {
        translate("cat", "猫")
        translate("world", "世界")
        click(R.id.btn_like)
        toast(R.string.added_to_words)
        assertEquals(app.getString(R.string.liked), text(R.id.btn_like))
        val words = buildActivity(WordActivity::class.java).setup().get()
        assertEquals(listOf("world"), sources(words))
        click(R.id.btn_like)
        toast(R.string.removed_from_words)
        assertEquals(app.getString(R.string.like), text(R.id.btn_like))
        assertEquals(listOf<Any>(), sources(words))
        click(R.id.btn_share)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("世界", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun settingsOffOnlyCacheTheAudioAndLeaveTheClipboard() {
        val settings = activity.supportFragmentManager.fragments.first { it is SettingFragment }.view!!
        settings.findViewWithTag<Switch>("KEY_AUTO_PLAY_AUDIO").performClick()
        settings.findViewWithTag<Switch>("KEY_COPY_TO_CLIPBOARD").performClick()
        translate("你好", "hello", sl = "auto", tl = "en")
        assertEquals("Nǐ hǎo", text(R.id.tv_src_translit))
        waitFor { File(app.filesDir, "helloen.mp3").exists() }
        assertEquals(null, clipboard)
        assertTrue(players.isEmpty())
        click(R.id.btn_speak)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
    }

    @Test
    fun restoreBringsBackTheBackedUpHistory() {
        translate("cat", "猫")
        val backup = buildActivity(BackupRestoreActivity::class.java).setup().get()
        backup.findViewById<View>(R.id.btn_backup).performClick()
        translate("world", "世界")
        assertEquals(listOf("world", "cat"), sources(activity))
        backup.findViewById<View>(R.id.btn_restore).performClick()
        assertEquals(listOf("cat"), sources(activity))
    }
}
