/*
 * Material TabLayout with aliases for its nested types and a way to draw the selected-tab
 * indicator at a fixed width, centered under the tab.
 */
package com.raltanix.lib.common.ui.widget.tab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

open class TabLayout(context: Context, attrs: AttributeSet?) : com.google.android.material.tabs.TabLayout(context, attrs) {

    typealias Tab = com.google.android.material.tabs.TabLayout.Tab
    typealias OnTabSelectedListener = com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    typealias TabLayoutOnPageChangeListener = com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener

    fun setSelectedTabIndicatorWidth(width: Int) = setSelectedTabIndicator(object : GradientDrawable() {
        // Keeps the given top and bottom but narrows the bounds around their midpoint with integer
        // division. For example, 100 to 300 with width 80 becomes 160 to 240.
        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) =
            super.setBounds((left + right - width) / 2, top, (left + right + width) / 2, bottom)
    })
}
