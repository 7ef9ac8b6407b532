package com.raltanix.app.translation.text.ui

import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.hlfta.wbfyq.R
import com.raltanix.lib.common.ui.widget.tab.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreensTest {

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
}
