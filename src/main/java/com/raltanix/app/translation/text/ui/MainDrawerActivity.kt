/*
 * Runs the app's main screen: a navigation drawer, a toolbar whose right icon shakes without end,
 * and a TextFragment placed in the container with an empty source text. Drawer choices close the
 * drawer at once and open the chosen screen 300 ms later. The back key closes an open drawer
 * first. Otherwise it picks an exit flow from the "UMENG_CHANNEL" metadata and whether any
 * purchases exist, and the commentShown flag carries state from showCommentDialog back into
 * onBackPressed. On destroy, a stored preference decides whether TranslationService is started or
 * stopped.
 */
package com.raltanix.app.translation.text.ui

import app.translation.text.presenter.MainTabPresenterImpl
import com.raltanix.app.translation.text.base.BaseActivity
import app.translation.text.helper.PreferenceHelper
import com.raltanix.lib.comment.CommentDialog
import com.raltanix.lib.comment.DialogListener
import com.raltanix.lib.common.app.App
import com.raltanix.lib.common.app.DialogUtils
import com.raltanix.lib.common.util.ActivityLauncher
import com.raltanix.lib.common.util.ChannelUtils
import com.raltanix.lib.ad.AdLoader
import com.raltanix.lib.ad.AdManager
import com.raltanix.lib.ad.PurchaseHelper
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import com.raltanix.app.translation.text.function.TranslationService
import com.raltanix.lib.recommend.RecommendActivity
import com.google.android.material.navigation.NavigationView
import com.hlfta.wbfyq.R
import kotlinx.android.synthetic.main.activity_drawer_main.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainDrawerActivity : BaseActivity<MainTabPresenterImpl>(), NavigationView.OnNavigationItemSelectedListener,
    View.OnClickListener {
    /**
     * Built in initViews and cancelled in onDestroy, so initViews must have run before onDestroy
     * reads this lateinit field.
     */
    lateinit var mShakeObjectAnimator: ObjectAnimator
    /**
     * Set by showCommentDialog even when the activity is finishing and the dialog is not shown;
     * read only on the "google" channel.
     */
    var commentShown = false

    override fun createPresenter(): MainTabPresenterImpl {
        return MainTabPresenterImpl()
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_drawer_main
    }

    override fun initData() {
        // The presenter is attached before the fragment transaction is committed.
        presenter?.attach(this)
        // replace keeps a single TextFragment in the container, and the empty EXTRA_SRC_TEXT opens
        // it with no source text.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, TextFragment().apply {
                arguments = Bundle().apply {
                    putString("EXTRA_SRC_TEXT", "")
                }
            }).commit()
    }

    override fun initViews() {
        iv_left.setImageResource(R.drawable.ic_menu)
        iv_left.contentDescription = "Menu"
        iv_left.setOnClickListener(this)
        tv_label.text = getString(R.string.app_name)
        iv_right.setImageResource(R.drawable.recommend_ic_gift)
        iv_right.contentDescription = "More apps"
        iv_right.clearColorFilter()
        iv_right.setOnClickListener(this)

        // Rotation keyframes in degrees swing ±5 and ±7 and settle through 5 and 3; the run of
        // trailing zeros holds the icon still for the last part of each 3000 ms cycle.
        mShakeObjectAnimator = ObjectAnimator.ofFloat(
            iv_right,
            "rotation",
            0f,
            5f,
            0f,
            -5f,
            0f,
            7f,
            0f,
            -7f,
            0f,
            5f,
            3f,
            0f,
            0f,
            0f,
            0f,
            0f,
            0f,
            0f
        )
        mShakeObjectAnimator.duration = 3000
        mShakeObjectAnimator.interpolator = AnticipateOvershootInterpolator()
        // The 1000 ms delay comes before the first cycle, and the infinite repeat keeps the icon
        // shaking until onDestroy cancels it.
        mShakeObjectAnimator.startDelay = 1000
        mShakeObjectAnimator.repeatCount = ObjectAnimator.INFINITE
        mShakeObjectAnimator.start()

        navigationView.setNavigationItemSelectedListener(this)
    }

    override fun onDestroy() {
        mShakeObjectAnimator.cancel()
        // The preference counts as true when it was never stored, so the service is started by
        // default.
        if (PreferenceHelper.getBoolean(
                "KEY_FOREGROUND_SERVICE",
                true
            )
        ) {
            startService(Intent(this, TranslationService::class.java))
        } else {
            stopService(Intent(this, TranslationService::class.java))
        }
        super.onDestroy()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawerLayout.closeDrawer(Gravity.START)
        // The item is shown as checked while the drawer closes and is unchecked again inside the
        // delayed block.
        item.isCheckable = true
        item.isChecked = true
        // The launch runs 300 ms later. An id not listed in the when block launches nothing but
        // still closes the drawers and clears the check.
        drawerLayout.postDelayed({
            when (item.itemId) {
                R.id.nav_guide -> {
                    ActivityLauncher.launch(this, GuideActivity::class.java)
                }

                R.id.nav_history -> {
                    ActivityLauncher.launch(this, HistoryActivity::class.java)
                }

                R.id.nav_setting -> {
                    ActivityLauncher.launch(this, SettingActivity::class.java)
                }

                R.id.nav_feedback -> {
                    ActivityLauncher.launch(this, FeedbackActivity::class.java)
                }

                R.id.nav_word -> {
                    ActivityLauncher.launch(this, WordActivity::class.java)
                }

                R.id.nav_policy -> {
                    ActivityLauncher.launch(this, RuleActivity::class.java)
                }

                // Opens the store page for this app's own package, passing "com.android.vending"
                // to ActivityLauncher.
                R.id.nav_support -> ActivityLauncher.launchMarket(
                    this,
                    App.context.packageName,
                    "com.android.vending"
                )

                R.id.nav_about -> {
                    ActivityLauncher.launch(this, AboutActivity::class.java)
                }

                R.id.nav_backup -> ActivityLauncher.launch(this, BackupRestoreActivity::class.java)
            }
            drawerLayout.closeDrawers()
            item.isChecked = false
        }, 300)
        // Returning true tells NavigationView the selection was handled.
        return true
    }

    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers()
        } else {
            // On "google", the first back press shows the comment dialog; later presses show it
            // again when there are no purchases, else an ad with ExitConfirmCallback. Other
            // channels show DialogUtils' dialog when there are no purchases, else the same ad.
            if (ChannelUtils.getMetaData(
                    App.context,
                    "UMENG_CHANNEL"
                ) == "google"
            ) {
                if (!commentShown) {
                    showCommentDialog()
                } else {
                    if (PurchaseHelper.getPurchases()
                            .isEmpty()
                    ) {
                        showCommentDialog()
                    } else {
                        val loader = AdLoader(this)
                        loader.callback = ExitConfirmCallback(this)
                        AdManager.show(this, loader)
                    }
                }

            } else {
                if (PurchaseHelper.getPurchases().isEmpty()) {
                    DialogUtils.showDialog(this)
                } else {
                    val loader = AdLoader(this)
                    loader.callback = ExitConfirmCallback(this)
                    AdManager.show(this, loader)
                }
            }
        }
    }

    fun showCommentDialog() {
        // Reject and back press dismiss the dialog and finish the activity 200 ms later, while
        // confirm only dismisses it and leaves the activity open.
        val listener = object : DialogListener {
            override fun onReject(dialog: Dialog?) {
                dialog?.dismiss()
                GlobalScope.launch {
                    delay(200)
                    finish()
                }
            }

            override fun onBackPress(dialog: Dialog?) {
                dialog!!.dismiss()
                GlobalScope.launch {
                    delay(200)
                    finish()
                }
            }

            override fun onConfirm(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }
        val commentDialog = CommentDialog(this)
        commentDialog.listener = listener
        // The dialog is not shown on an activity that is already finishing.
        if (!isFinishing) {
            commentDialog.show()

            val w = commentDialog.window
            if (w != null) {
                val d = App.context.resources.displayMetrics
                // Converts 320 dp to pixels with rounding, e.g. density 2.75 gives 880.5,
                // truncated to 880.
                val width = 320 * d.density + 0.5f
                w.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        commentShown = true
    }

    override fun onClick(view: View?) {
        // A null view matches no branch and does nothing.
        when (view?.id) {
            R.id.iv_left -> drawerLayout.openDrawer(Gravity.LEFT)
            R.id.iv_right -> {
                // The channel value goes to RecommendActivity as EXTRA_CHANNEL.
                val channel =
                    ChannelUtils.getMetaData(App.context, "UMENG_CHANNEL")
                val intent = Intent(this, RecommendActivity::class.java)
                intent.putExtra("EXTRA_CHANNEL", channel)
                startActivity(intent)
            }
        }
    }


}
