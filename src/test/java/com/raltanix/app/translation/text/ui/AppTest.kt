/*
 * Robolectric end-to-end tests of the translator screens, run against the loopback TranslateServer
 * unless translate.host is already set. Each test drives real activities and checks views, toasts,
 * the clipboard, started intents, dialogs and MediaPlayer shadow states. Network replies arrive on
 * other threads, so the tests pump the main looper while they wait. Every media player is recorded
 * as it is created, and every data source reports a 100 ms duration, so speech playback can be
 * asserted and finishes once looper time is advanced.
 */
package com.raltanix.app.translation.text.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentActivity
import app.translation.text.helper.FileUtils
import com.hlfta.wbfyq.R
import com.raltanix.app.translation.text.function.TranslationService
import com.raltanix.lib.ad.PurchaseHelper
import com.raltanix.lib.comment.CommentDialog
import com.raltanix.lib.common.ui.widget.tab.TabLayout
import kotlinx.android.synthetic.main.activity_drawer_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import translate.TranslateServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the init block has set translate.host before the activity's first request makes
     * TranslateRepository read it.
     */
    private val activity by lazy { buildActivity(MainTabActivity::class.java).setup().get() }
    private val players = mutableListOf<ShadowMediaPlayer>()

    init {
        // JUnit creates one instance per test, but once the property is set this branch is
        // skipped, so only the first instance starts a server. Port 0 lets the system pick a free
        // port.
        if (System.getProperty("translate.host") == null) {
            System.setProperty("translate.host", "http://127.0.0.1:${TranslateServer.start(0).address.port}/")
        }
        // Each data source reports a 100 ms duration and no preparation delay, so prepare()
        // succeeds without real audio and playback completes after 100 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    }

    /**
     * idleFor advances the paused main looper's clock by millis and runs what falls due; idle()
     * then runs tasks those steps queued.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).run { idleFor(Duration.ofMillis(millis)); idle() }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 10 ms for up to 10 s of wall-clock time, draining the main looper each pass
        // so callbacks posted by network threads run. On timeout, check throws
        // IllegalStateException.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle()
        }
    }

    private fun started() = shadowOf(app).nextStartedActivity
    /**
     * For a component, gives its simple class name, so .ui.HistoryActivity gives HistoryActivity.
     * An intent without a component, such as the market link, gives its data URI.
     */
    private fun name(intent: Intent) = intent.component?.shortClassName?.substringAfterLast('.') ?: intent.dataString
    private fun back(screen: Activity) = screen.onBackPressed().also { idle(1000) }
    private fun press(button: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick().also { idle() }
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { idle() }
    private fun settle(screen: Activity) = idle(1000).also { screen.drawerLayout.computeScroll() }.also { idle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun clipboard() = app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text
    /**
     * Returns the label TextView of each of the first three tabs; the !! throws if a tab or its
     * custom view is missing.
     */
    private fun tabs() = activity.findViewById<TabLayout>(R.id.tab_layout).run { (0..2).map { getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.text1) } }
    /**
     * Lists the history fragment's ListView items as strings, in adapter order.
     */
    private fun history(screen: FragmentActivity) = (screen.supportFragmentManager.fragments.first { it is HistoryFragment }.view as ListView)
        .adapter.run { (0 until count).map { getItem(it).toString() } }

    private fun translate(input: String, expected: String, sl: String = "en", tl: String = "zh-CN") {
        activity.findViewById<TextView>(R.id.et_input).text = input
        val languages = app.resources.getStringArray(R.array.languages)
        activity.findViewById<Spinner>(R.id.sp_source).setSelection(languages.indexOf(sl))
        // The index is one lower than in languages, which assumes the target list lacks the first
        // languages entry. For example, zh-CN at index i is selected as i - 1.
        activity.findViewById<Spinner>(R.id.sp_target).setSelection(languages.indexOf(tl) - 1)
        click(R.id.btn_translate)
        // Waits on the shown result rather than on the call, because the reply arrives
        // asynchronously.
        waitFor { text(R.id.tv_target) == expected }
    }

    @Test
    fun tabActivityStartsWithThreeTabsAndTheTextScreen() {
        assertEquals("[Text, History, Setting]", tabs().map { it.text }.toString())
        assertNotNull(activity.findViewById(R.id.et_input))
    }

    @Test
    fun translateShowsSavesCopiesAndSpeaksThenAnswersFromHistory() {
        // Empty input gets a toast and no translation, so waiting for an empty target returns at
        // once.
        translate("", "")
        assertEquals(app.getString(R.string.please_input_content), toast())
        translate("hello", "你好")
        // With default settings, a translation shows the source language and text, the
        // transliteration and the dictionary, and copies the result to the clipboard. The expected
        // values are the server's word-list entries for hello.
        assertEquals("en: hello|Nǐ hǎo|interjection: 你好|你好", "${text(R.id.tv_source)}|${text(R.id.tv_translit)}|${text(R.id.tv_dict)}|${clipboard()}")
        waitFor { players.isNotEmpty() && players[0].state == ShadowMediaPlayer.State.STARTED }
        // 200 ms of looper time passes the 100 ms duration, so the first player completes and
        // releases itself.
        idle(200)
        translate("hello big/world", "bonjour big/world", tl = "fr")
        // The next translation creates a second, started player while the first stays released,
        // which gives [END, STARTED].
        waitFor { players.map { it.state }.toString() == "[END, STARTED]" }
        // The server sends no dict for text with spaces, so the dictionary view is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_dict).visibility)
        translate("hello", "你好")
        // Translating hello again leaves a single hello entry, listed before hello big/world.
        assertEquals(listOf("hello\n你好", "hello big/world\nbonjour big/world"), history(activity))
    }

    @Test
    fun likeTwiceAddsThenRemovesTheWordAndShareSendsIt() {
        translate("hello", "你好")
        translate("world", "世界")
        // The like applies to the last translation shown, world, which a freshly built
        // WordActivity then lists.
        click(R.id.btn_like)
        val words = buildActivity(WordActivity::class.java).setup().get()
        assertEquals(listOf("Added to words", "Liked", "world\n世界"), listOf(toast(), text(R.id.btn_like), *history(words).toTypedArray()))
        click(R.id.btn_like)
        // After the second click the words list is empty, so appending history(words) adds
        // nothing.
        assertEquals(listOf("Removed from words", "Like"), listOf(toast(), text(R.id.btn_like)) + history(words))
        click(R.id.btn_share)
        // The chooser intent carries the share intent in EXTRA_INTENT, and only the target text is
        // shared.
        assertEquals("世界", started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun settingsOffOnlyCacheTheAudioAndLeaveTheClipboard() {
        // Switches are found by tag. Each click turns off a preference that the previous test
        // shows is on by default.
        val settings = activity.supportFragmentManager.fragments.first { it is SettingFragment }.view!!
        settings.findViewWithTag<Switch>("KEY_AUTO_PLAY_AUDIO").performClick()
        settings.findViewWithTag<Switch>("KEY_COPY_TO_CLIPBOARD").performClick()
        translate("你好", "hello", sl = "auto", tl = "en")
        // For Chinese input the server labels the transliteration src_translit, and it appears in
        // the source transliteration view.
        assertEquals("Nǐ hǎo", text(R.id.tv_src_translit))
        // With auto play off, the audio is still downloaded to the cache key of target text plus
        // language, "hello" + "en".
        waitFor { File(FileUtils.getTtsPath("helloen.mp3")).exists() }
        assertTrue(clipboard() == null && players.isEmpty())
        click(R.id.btn_speak)
        // Speaking plays the cached file, so single() expects exactly one player.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
    }

    @Test
    fun restoreBringsBackTheBackedUpHistory() {
        translate("hello", "你好")
        val backup = buildActivity(BackupRestoreActivity::class.java).setup().get()
        backup.findViewById<View>(R.id.btn_backup).performClick()
        translate("world", "世界")
        // Restore replaces the current history with the backup, which held only hello, so world is
        // dropped.
        backup.findViewById<View>(R.id.btn_restore).performClick()
        assertEquals(listOf("hello\n你好"), history(activity))
    }

    @Test
    fun tabSwitchSetsTitleColoursAndTheRightIcon() {
        for ((tab, icon) in listOf(1 to R.drawable.ic_history, 2 to R.drawable.recommend_ic_gift)) {
            activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
            idle()
            assertEquals(tabs()[tab].text, activity.mTvTitle.text)
            assertEquals(icon, shadowOf(activity.iv_right.drawable).createdFromResId)
            // Only the selected tab's label gets the first colour; the others get the second.
            assertEquals(List(3) { if (it == tab) 0xFF1E88E5.toInt() else 0xFF9E9E9E.toInt() }, tabs().map { it.currentTextColor })
            activity.iv_right.performClick()
        }
        assertEquals("google", started().getStringExtra("EXTRA_CHANNEL"))
        assertEquals("HistoryActivity", name(started()))
    }

    @Test
    fun drawerOpensEachEntryAndClosesOnBack() {
        val activity = buildActivity(MainDrawerActivity::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.et_input))
        activity.iv_left.performClick()
        settle(activity)
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START))
        back(activity)
        settle(activity)
        // Back closes the open drawer instead of leaving, so the drawer is hidden and the activity
        // is not finishing.
        assertFalse(activity.drawerLayout.isDrawerVisible(GravityCompat.START) || activity.isFinishing)
        val menu = activity.navigationView.menu
        // Triggers each of the nine menu items and records the intent it starts. Intents with a
        // component are also launched, so those screens are built too; the market entry has only a
        // data URI.
        val opened = (0..8).map {
            menu.performIdentifierAction(menu.getItem(it).itemId, 0)
            idle(300)
            started().also { if (it.component != null) buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup() }
        }
        assertEquals("[GuideActivity, HistoryActivity, SettingActivity, FeedbackActivity, WordActivity, RuleActivity, " +
                "market://details?id=com.hlfta.wbfyq, AboutActivity, BackupRestoreActivity]", opened.map { name(it) }.toString())
        activity.iv_right.performClick()
        assertEquals("RecommendActivity", name(started()))
    }

    @Test
    fun backAsksForARatingOnGoogleOrToExitElsewhereUntilThereIsAPurchase() {
        // The channel is written into the UMENG_CHANNEL meta-data and the package is reinstalled
        // before any screen is built, so the screens read the new value.
        for (channel in listOf("google", "other")) {
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_META_DATA)
            info.applicationInfo!!.metaData.putString("UMENG_CHANNEL", channel)
            shadowOf(app.packageManager).installPackage(info)
            for (screen in listOf(MainTabActivity::class.java, MainDrawerActivity::class.java)) {
                val activity: Activity = buildActivity(screen).setup().get()
                back(activity)
                val first = ShadowDialog.getLatestDialog()
                // On the google channel, back shows the rating dialog; on other channels it shows
                // a different dialog.
                assertEquals(channel == "google", first is CommentDialog)
                press(AlertDialog.BUTTON_POSITIVE)
                if (first is CommentDialog) {
                    assertEquals("market://details?id=com.hlfta.wbfyq", started().dataString)
                    back(activity)
                    // A second back after rating shows a new dialog, not the rating one, and the
                    // screen stays open until that dialog's negative button is pressed.
                    assertTrue(ShadowDialog.getLatestDialog() !== first && !activity.isFinishing)
                    press(AlertDialog.BUTTON_NEGATIVE)
                }
                // Finishing can follow queued main-looper work, so the test pumps the looper until
                // it happens.
                waitFor { activity.isFinishing }
                // With a purchase recorded, one back press must finish the screen on other
                // channels, and two on google.
                PurchaseHelper.getPurchases().add("premium")
                val bought: Activity = buildActivity(screen).setup().get()
                back(bought)
                if (first is CommentDialog) back(bought)
                assertTrue(bought.isFinishing)
                // PurchaseHelper holds one process-wide list, so it is cleared before the next
                // screen and channel.
                PurchaseHelper.getPurchases().clear()
            }
        }
    }

    @Test
    fun destroyStartsOrStopsTheServiceAfterTheSetting() {
        // Destroying the tab screen with default settings starts TranslationService. That intent
        // is replayed to create and start the service, which must post a foreground notification.
        buildActivity(MainTabActivity::class.java).setup().destroy()
        val service = Robolectric.buildService(TranslationService::class.java, shadowOf(app).nextStartedService)
        assertNotNull(shadowOf(service.create().startCommand(0, 1).get()).lastForegroundNotification)
        buildActivity(SettingActivity::class.java).setup().get().findViewById<View>(android.R.id.content)
            .findViewWithTag<Switch>("KEY_FOREGROUND_SERVICE").performClick()
        buildActivity(MainDrawerActivity::class.java).setup().destroy()
        assertEquals("TranslationService", name(shadowOf(app).nextStoppedService))
    }

    @Test
    fun aboutShowsTheVersionAndFeedbackMailsTheText() {
        val about = buildActivity(AboutActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        assertEquals("Translator 1.0", (about.getChildAt(0) as TextView).text)
        val feedback = buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<TextView>(R.id.et_feedback).text = "more languages"
        feedback.findViewById<View>(R.id.btn_send).performClick()
        // The typed feedback must arrive as EXTRA_TEXT of the started intent.
        assertEquals("more languages", started().getStringExtra(Intent.EXTRA_TEXT))
    }
}
