package com.raltanix.app.translation.text.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.hlfta.wbfyq.R
import com.raltanix.app.translation.text.event.ForegroundEvent
import com.raltanix.app.translation.text.function.TranslationService
import com.raltanix.lib.ad.PurchaseHelper
import com.raltanix.lib.comment.CommentDialog
import com.raltanix.lib.common.app.App
import com.raltanix.lib.common.ui.widget.tab.TabLayout
import com.raltanix.lib.recommend.RecommendActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreensTest {

    private val started get() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @After
    fun clearPurchases() = PurchaseHelper.getPurchases().clear()

    @Test
    fun tabActivityStartsWithThreeTabsAndTheTextScreen() {
        val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Text", "History", "Setting"), (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.text1).text.toString()
        })
        assertNotNull(activity.findViewById(R.id.et_input))
    }

    @Test
    fun drawerActivityStartsWithTheTextScreenAndNineEntries() {
        val activity = Robolectric.buildActivity(MainDrawerActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<DrawerLayout>(R.id.drawerLayout).findViewById(R.id.et_input))
        assertEquals(9, activity.findViewById<NavigationView>(R.id.navigationView).menu.size())
    }

    @Test
    fun tabSwitchSetsTitleColoursAndTheRightIcon() {
        val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        val right = activity.findViewById<ImageView>(R.id.iv_right)
        val expected = listOf(R.string.tab_history to R.drawable.ic_history, R.string.tab_setting to R.drawable.recommend_ic_gift)
        for ((index, tab) in expected.withIndex()) {
            tabs.getTabAt(index + 1)!!.select()
            idle()
            assertEquals(activity.getString(tab.first), activity.mTvTitle.text)
            assertEquals(tab.second, shadowOf(right.drawable).createdFromResId)
            val colours = (0 until 3).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.text1).currentTextColor }
            assertEquals(List(3) { if (it == index + 1) 0xFF1E88E5.toInt() else 0xFF9E9E9E.toInt() }, colours)
            assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
            right.performClick()
        }
        assertEquals("google", started.getStringExtra("EXTRA_CHANNEL"))
        assertEquals(HistoryActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun drawerOpensEachEntryAndClosesOnBack() {
        val activity = Robolectric.buildActivity(MainDrawerActivity::class.java).setup().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        activity.findViewById<View>(R.id.iv_left).performClick()
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        activity.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START) || activity.isFinishing)
        val screens = mapOf(
            R.id.nav_guide to GuideActivity::class.java, R.id.nav_history to HistoryActivity::class.java,
            R.id.nav_setting to SettingActivity::class.java, R.id.nav_feedback to FeedbackActivity::class.java,
            R.id.nav_word to WordActivity::class.java, R.id.nav_policy to RuleActivity::class.java,
            R.id.nav_about to AboutActivity::class.java, R.id.nav_backup to BackupRestoreActivity::class.java
        )
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        for ((id, screen) in screens + (R.id.nav_support to null)) {
            menu.performIdentifierAction(id, 0)
            shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(300))
            val intent = started
            assertEquals(screen?.name, intent.component?.className)
            if (screen != null) Robolectric.buildActivity(screen, intent).setup()
        }
        activity.findViewById<View>(R.id.iv_right).performClick()
        assertEquals(RecommendActivity::class.java.name, started.component!!.className)
        val shaking = Robolectric.buildActivity(MainDrawerActivity::class.java).create()
        val shake = shaking.get().mShakeObjectAnimator
        assertTrue(shake.isStarted && shadowOf(shake).actualRepeatCount == ValueAnimator.INFINITE)
        shaking.destroy()
        assertFalse(shake.isStarted)
    }

    private fun settle(drawer: DrawerLayout) {
        shadowOf(drawer.handler.looper).idleFor(Duration.ofSeconds(1))
        drawer.computeScroll()
        idle()
    }

    private fun back(activity: Activity) {
        activity.onBackPressed()
        idle()
    }

    @Test
    fun backOnTheGoogleChannelAsksForARatingUntilThereIsAPurchase() {
        for (screen in listOf(MainTabActivity::class.java, MainDrawerActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            back(activity)
            val dialog = ShadowDialog.getLatestDialog() as CommentDialog
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals("market://details?id=com.hlfta.wbfyq", started.dataString)
            assertFalse(activity.isFinishing)
            back(activity)
            assertTrue(ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog() is CommentDialog)
            (ShadowDialog.getLatestDialog() as CommentDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            idle()
            waitFor { activity.isFinishing }
            val bought = Robolectric.buildActivity(screen).setup().get()
            back(bought)
            PurchaseHelper.getPurchases().add("premium")
            back(bought)
            assertTrue(bought.isFinishing)
            PurchaseHelper.getPurchases().clear()
        }
    }

    @Test
    fun backOnAnotherChannelAsksToExitUnlessThereIsAPurchase() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_META_DATA or PackageManager.GET_ACTIVITIES)
        info.applicationInfo!!.metaData.putString("UMENG_CHANNEL", "other")
        shadowOf(app.packageManager).installPackage(info)
        for (screen in listOf(MainTabActivity::class.java, MainDrawerActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            back(activity)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertTrue(activity.isFinishing)
            PurchaseHelper.getPurchases().add("premium")
            val bought = Robolectric.buildActivity(screen).setup().get()
            back(bought)
            assertTrue(bought.isFinishing && ShadowDialog.getLatestDialog() !is CommentDialog)
            PurchaseHelper.getPurchases().clear()
        }
    }

    @Subscribe
    fun onForeground(event: ForegroundEvent) {
        foreground = event.foreground
    }

    private var foreground: Boolean? = null

    @Test
    fun destroyStartsOrStopsTheServiceAfterTheSetting() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        EventBus.getDefault().register(this)
        val tab = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        tab.stop()
        assertEquals(false, foreground)
        tab.destroy()
        val service = Robolectric.buildService(TranslationService::class.java, app.nextStartedService).create().startCommand(0, 1).get()
        val open = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        assertEquals(MainTabActivity::class.java.name, open.component!!.className)
        val drawer = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
        drawer.get().supportFragmentManager
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().findViewById<View>(android.R.id.content)
            .findViewWithTag<Switch>("KEY_FOREGROUND_SERVICE").performClick()
        drawer.destroy()
        assertEquals(TranslationService::class.java.name, app.nextStoppedService.component!!.className)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun drawerPagesShowAndSendWhatTheySay() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Translator 1.0", (about.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0).let { (it as TextView).text.toString() })
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<EditText>(R.id.et_feedback).setText("more languages")
        feedback.findViewById<Button>(R.id.btn_send).performClick()
        val mail = started
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("more languages", mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
