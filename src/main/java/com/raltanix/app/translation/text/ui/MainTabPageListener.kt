/*
 * On each page change it sets the activity's title from the Tab at that index and passes the index
 * on as the right icon mode. For this to work, pages must follow Tab enum order.
 */
package com.raltanix.app.translation.text.ui

import androidx.viewpager.widget.ViewPager

class MainTabPageListener(private val activity: MainTabActivity) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        activity.mTvTitle.setText(TabModel.Tab.values()[position].labelId)
        activity.rightIconMode = position
        activity.updateRightIcon(position)
    }
}
