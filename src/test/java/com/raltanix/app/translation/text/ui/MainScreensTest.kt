package com.raltanix.app.translation.text.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.hlfta.wbfyq.R
import com.raltanix.app.translation.text.event.ForegroundEvent
import com.raltanix.app.translation.text.function.TranslationService
import com.raltanix.lib.ad.PurchaseHelper
import com.raltanix.lib.comment.CommentDialog
import com.raltanix.lib.common.ui.widget.tab.TabLayout
import org.greenrobot.eventbus.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreensTest {

    private val market = "market://details?id=com.hlfta.wbfyq"

    private fun name(intent: Intent) = intent.component?.shortClassName?.substringAfterLast('.') ?: intent.dataString

    @Test
    fun tabActivityStartsWithThreeTabsAndTheTextScreen() {
        val activity = buildActivity(MainTabActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals("[Text, History, Setting]", (0..2).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.text1).text }.toString())
        assertNotNull(activity.findViewById(R.id.et_input))
    }

    @Test
    fun drawerActivityStartsWithTheTextScreenAndNineEntries() {
        val activity = buildActivity(MainDrawerActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<View>(R.id.fragmentContainer).findViewById(R.id.et_input))
        assertEquals(9, activity.findViewById<NavigationView>(R.id.navigationView).menu.size())
    }

    @Test
    fun tabSwitchSetsTitleColoursAndTheRightIcon() {
        val activity = buildActivity(MainTabActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        val right = activity.findViewById<ImageView>(R.id.iv_right)
        for ((tab, icon) in listOf(1 to R.drawable.ic_history, 2 to R.drawable.recommend_ic_gift)) {
            tabs.getTabAt(tab)!!.select()
            idle()
            assertEquals(if (tab == 1) "History" else "Setting", activity.mTvTitle.text)
            assertEquals(icon, shadowOf(right.drawable).createdFromResId)
            val colours = (0..2).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.text1).currentTextColor }
            assertEquals(List(3) { if (it == tab) 0xFF1E88E5.toInt() else 0xFF9E9E9E.toInt() }, colours)
            assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
            right.performClick()
        }
        assertEquals("google", started().getStringExtra("EXTRA_CHANNEL"))
        assertEquals("HistoryActivity", name(started()))
    }

    @Test
    fun drawerOpensEachEntryAndClosesOnBack() {
        val activity = buildActivity(MainDrawerActivity::class.java).setup().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        activity.findViewById<View>(R.id.iv_left).performClick()
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        back(activity)
        settle(drawer)
        assertFalse(drawer.isDrawerVisible(GravityCompat.START) || activity.isFinishing)
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        val opened = (0..8).map {
            menu.performIdentifierAction(menu.getItem(it).itemId, 0)
            idle(300)
            started().also { if (it.component != null) buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup() }
        }.map { name(it) }
        assertEquals("[GuideActivity, HistoryActivity, SettingActivity, FeedbackActivity, WordActivity, RuleActivity, " +
                "$market, AboutActivity, BackupRestoreActivity]", opened.toString())
        activity.findViewById<View>(R.id.iv_right).performClick()
        assertEquals("RecommendActivity", name(started()))
        val shaking = buildActivity(MainDrawerActivity::class.java).create()
        val shake = shaking.get().mShakeObjectAnimator
        assertTrue(shake.isStarted && shadowOf(shake).actualRepeatCount == ValueAnimator.INFINITE)
        assertFalse(shaking.destroy().let { shake.isStarted })
    }

    @Test
    fun backAsksForARatingOnGoogleOrToExitElsewhereUntilThereIsAPurchase() {
        val app = RuntimeEnvironment.getApplication()
        for (channel in listOf("google", "other")) {
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_META_DATA or PackageManager.GET_ACTIVITIES)
            info.applicationInfo!!.metaData.putString("UMENG_CHANNEL", channel)
            shadowOf(app.packageManager).installPackage(info)
            for (screen in listOf(MainTabActivity::class.java, MainDrawerActivity::class.java)) {
                val activity: Activity = buildActivity(screen).setup().get()
                back(activity)
                assertEquals(channel == "google", ShadowDialog.getLatestDialog() is CommentDialog)
                pressDialogButton(AlertDialog.BUTTON_POSITIVE)
                if (channel == "google") {
                    assertEquals(market, started().dataString)
                    back(activity)
                    assertTrue(ShadowDialog.getLatestDialog() is CommentDialog && !activity.isFinishing)
                    pressDialogButton(AlertDialog.BUTTON_NEGATIVE)
                }
                waitFor { activity.isFinishing }
                val bought: Activity = buildActivity(screen).setup().get()
                if (channel == "google") back(bought)
                PurchaseHelper.getPurchases().add("premium")
                back(bought)
                assertTrue(bought.isFinishing)
                PurchaseHelper.getPurchases().clear()
            }
        }
    }

    private var foreground: Boolean? = null

    @Subscribe
    fun onForeground(event: ForegroundEvent) {
        foreground = event.foreground
    }

    @Test
    fun destroyStartsOrStopsTheServiceAfterTheSetting() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        EventBus.getDefault().register(this)
        buildActivity(MainTabActivity::class.java).setup().stop().destroy()
        assertEquals(false, foreground)
        val service = Robolectric.buildService(TranslationService::class.java, app.nextStartedService).create().startCommand(0, 1).get()
        assertEquals("MainTabActivity", name(shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent))
        buildActivity(SettingActivity::class.java).setup().get().findViewById<View>(android.R.id.content)
            .findViewWithTag<Switch>("KEY_FOREGROUND_SERVICE").performClick()
        buildActivity(MainDrawerActivity::class.java).setup().destroy()
        assertEquals("TranslationService", name(app.nextStoppedService))
    }

    @Test
    fun aboutShowsTheVersionAndFeedbackMailsTheText() {
        val about = buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Translator 1.0", (about.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
        val feedback = buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<TextView>(R.id.et_feedback).text = "more languages"
        feedback.findViewById<View>(R.id.btn_send).performClick()
        val mail = started()
        assertEquals(Intent.ACTION_SENDTO to "more languages", mail.action to mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
