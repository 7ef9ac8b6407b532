// Stand-in for the maker's recommend screen: shows the channel it was opened with.
package com.raltanix.lib.recommend

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class RecommendActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("EXTRA_CHANNEL") })
    }
}
