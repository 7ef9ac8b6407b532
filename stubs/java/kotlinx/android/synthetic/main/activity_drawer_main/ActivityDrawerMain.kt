// Stand-in for the views that the Kotlin Android Extensions plugin made from layout activity_drawer_main.
package kotlinx.android.synthetic.main.activity_drawer_main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.hlfta.wbfyq.R

val Activity.iv_left: ImageView get() = findViewById(R.id.iv_left)
val Activity.iv_right: ImageView get() = findViewById(R.id.iv_right)
val Activity.tv_label: TextView get() = findViewById(R.id.tv_label)
val Activity.drawerLayout: DrawerLayout get() = findViewById(R.id.drawerLayout)
val Activity.navigationView: NavigationView get() = findViewById(R.id.navigationView)
