// Stand-in for the Kotlin Android Extensions views of layout activity_drawer_main.
package kotlinx.android.synthetic.main.activity_drawer_main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.hlfta.wbfyq.R

/**
 * Looks the view up again on each access, whereas the plugin caches views it has found.
 */
val Activity.iv_left get() = findViewById<ImageView>(R.id.iv_left)
val Activity.iv_right get() = findViewById<ImageView>(R.id.iv_right)
val Activity.tv_label get() = findViewById<TextView>(R.id.tv_label)
val Activity.drawerLayout get() = findViewById<DrawerLayout>(R.id.drawerLayout)
val Activity.navigationView get() = findViewById<NavigationView>(R.id.navigationView)
