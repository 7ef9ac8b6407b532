package com.raltanix.app.translation.text.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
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
import com.raltanix.lib.common.ui.widget.tab.TabLayout
import com.raltanix.lib.recommend.RecommendActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreensTest {

    @Test
    fun tabActivityStartsWithThreeTabsAndTheTextScreen() {
        val activity = buildActivity(MainTabActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Text", "History", "Setting"), (0..2).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.text1).text.toString()
        })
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
        val right = activity.findViewById<android.widget.ImageView>(R.id.iv_right)
        for ((tab, icon) in listOf(1 to R.drawable.ic_history, 2 to R.drawable.recommend_ic_gift)) {
            tabs.getTabAt(tab)!!.select()
            idle()
            assertEquals(activity.getString(TabModel.Tab.values()[tab].labelId), activity.mTvTitle.text)
            assertEquals(icon, shadowOf(right.drawable).createdFromResId)
            assertEquals(List(3) { if (it == tab) 0xFF1E88E5.toInt() else 0xFF9E9E9E.toInt() }, (0..2).map {
                tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.text1).currentTextColor
            })
            assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
            right.performClick()
        }
        assertEquals("google", started().getStringExtra("EXTRA_CHANNEL"))
        assertEquals(HistoryActivity::class.java.name, started().component!!.className)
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
        val entries = listOf(
            GuideActivity::class.java, HistoryActivity::class.java, SettingActivity::class.java,
            FeedbackActivity::class.java, WordActivity::class.java, RuleActivity::class.java, null,
            AboutActivity::class.java, BackupRestoreActivity::class.java
        )
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        for ((index, screen) in entries.withIndex()) {
            menu.performIdentifierAction(menu.getItem(index).itemId, 0)
            idle(300)
            val intent = started()
            assertEquals(screen?.name ?: "market://details?id=com.hlfta.wbfyq", screen?.let { intent.component!!.className } ?: intent.dataString)
            if (screen != null) buildActivity(screen, intent).setup()
        }
        activity.findViewById<View>(R.id.iv_right).performClick()
        assertEquals(RecommendActivity::class.java.name, started().component!!.className)
        val shaking = buildActivity(MainDrawerActivity::class.java).create()
        val shake = shaking.get().mShakeObjectAnimator
        assertTrue(shake.isStarted && shadowOf(shake).actualRepeatCount == ValueAnimator.INFINITE)
        shaking.destroy()
        assertFalse(shake.isStarted)
    }

    @Test
    fun backAsksForARatingOnGoogleOrToExitElsewhereUntilThereIsAPurchase() {
        for (channel in listOf("google", "other")) {
            val app = RuntimeEnvironment.getApplication()
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_META_DATA or PackageManager.GET_ACTIVITIES)
            info.applicationInfo!!.metaData.putString("UMENG_CHANNEL", channel)
            shadowOf(app.packageManager).installPackage(info)
            for (screen in listOf(MainTabActivity::class.java, MainDrawerActivity::class.java)) {
                val activity: Activity = buildActivity(screen).setup().get()
                back(activity)
                if (channel == "google") {
                    pressDialogButton(AlertDialog.BUTTON_POSITIVE)
                    assertEquals("market://details?id=com.hlfta.wbfyq", started().dataString)
                    back(activity)
                    assertTrue(ShadowDialog.getLatestDialog() is CommentDialog && !activity.isFinishing)
                    pressDialogButton(AlertDialog.BUTTON_NEGATIVE)
                    waitFor { activity.isFinishing }
                } else {
                    assertFalse(ShadowDialog.getLatestDialog() is CommentDialog)
                    pressDialogButton(AlertDialog.BUTTON_POSITIVE)
                    assertTrue(activity.isFinishing)
                }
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
        EventBus.getDefault().unregister(this)
        val service = Robolectric.buildService(TranslationService::class.java, app.nextStartedService).create().startCommand(0, 1).get()
        val open = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        assertEquals(MainTabActivity::class.java.name, open.component!!.className)
        buildActivity(SettingActivity::class.java).setup().get().findViewById<View>(android.R.id.content)
            .findViewWithTag<Switch>("KEY_FOREGROUND_SERVICE").performClick()
        buildActivity(MainDrawerActivity::class.java).setup().destroy()
        assertEquals(TranslationService::class.java.name, app.nextStoppedService.component!!.className)
    }

    @Test
    fun aboutShowsTheVersionAndFeedbackMailsTheText() {
        val about = buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Translator 1.0", (about.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
        val feedback = buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<TextView>(R.id.et_feedback).text = "more languages"
        feedback.findViewById<View>(R.id.btn_send).performClick()
        val mail = started()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("more languages", mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
