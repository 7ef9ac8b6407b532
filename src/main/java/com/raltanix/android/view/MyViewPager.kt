/*
 * A plain ViewPager subclass with the two-argument constructor that layout inflation uses.
 */
package com.raltanix.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class MyViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
