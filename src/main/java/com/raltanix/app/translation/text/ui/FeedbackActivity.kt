/*
 * Sends typed feedback through whatever app handles a mailto: intent, with the text as the message
 * body.
 */
package com.raltanix.app.translation.text.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hlfta.wbfyq.R

class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<View>(R.id.btn_send).setOnClickListener {
            val text = findViewById<TextView>(R.id.et_feedback).text.toString()
            // The mailto: URI names no recipient. startActivity throws ActivityNotFoundException
            // when no app handles mailto.
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_TEXT, text))
        }
    }
}
