/*
 * Hosts a three-page tab screen whose pages are a text page, a history page and a settings page,
 * held in a view pager. It keeps the tab colours and a header icon in step with the shown page.
 * initViews builds the pages and tabs, and the links run both ways: page swipes drive the tab
 * layout through the page-change listeners, and tab taps drive the pager through onTabSelected.
 * The back key leads either to a comment dialog or to an ad-based exit, depending on the channel
 * and on purchases. Stopping the screen posts a background event, and destroying it starts or
 * stops the translation service according to a preference.
 */
package com.raltanix.app.translation.text.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.PorterDuff
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.raltanix.android.view.MyViewPager
import com.raltanix.app.translation.text.base.BaseActivity
import com.raltanix.app.translation.text.event.ForegroundEvent
import com.raltanix.app.translation.text.function.TranslationService
import app.translation.text.presenter.MainTabPresenterImpl
import app.translation.text.helper.PreferenceHelper
import com.raltanix.lib.ad.AdLoader
import com.raltanix.lib.ad.AdManager
import com.raltanix.lib.ad.PurchaseHelper
import com.raltanix.lib.comment.CommentDialog
import com.raltanix.lib.comment.DialogListener
import com.raltanix.lib.common.app.App
import com.raltanix.lib.common.app.BaseFragment
import com.raltanix.lib.common.app.DialogUtils
import com.raltanix.lib.common.ui.adapter.TabPagerAdapter
import com.raltanix.lib.common.ui.widget.tab.TabLayout
import com.raltanix.lib.common.util.ChannelUtils
import com.raltanix.lib.recommend.RecommendActivity
import com.hlfta.wbfyq.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MainTabActivity : BaseActivity<MainTabPresenterImpl>(), TabLayout.OnTabSelectedListener,
    View.OnClickListener {

    override fun createPresenter(): MainTabPresenterImpl {
        return MainTabPresenterImpl()
    }

    private lateinit var mVp: MyViewPager
    private lateinit var mTab: TabLayout
    /**
     * Position i here is the page shown for the i-th tab added in initViews, since onTabSelected
     * moves the pager to the tab's position, and onKeyDown indexes this list by the pager's
     * current item.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private lateinit var mViewPagerAdapter: TabPagerAdapter
    private lateinit var mIvRight: ImageView
    lateinit var mTvTitle: TextView
    /**
     * Both colours stay 0 until initViews reads them from resources, so tabs must not be coloured
     * before that.
     */
    private var highlightColor: Int = 0
    private var unselectedColor: Int = 0

    override fun getLayoutId(): Any {
        return R.layout.activity_main_tab
    }

    override fun initViews() {

        mIvRight = findViewById(R.id.iv_right)
        mIvRight.setImageResource(R.drawable.recommend_ic_gift)
        mIvRight.setOnClickListener(this)
        mTab = findViewById(R.id.tab_layout)
        mVp = findViewById(R.id.id_main_vp)
        mTvTitle = findViewById(R.id.tv_label)

        highlightColor = resources.getColor(R.color.main_tab_highlight)
        unselectedColor = resources.getColor(R.color.main_tab_unselect_color)

        // Sets the header icon to match page 0, the first page the pager shows.
        updateRightIcon(0)

        fragments.add(TextFragment())
        fragments.add(HistoryFragment())
        fragments.add(SettingFragment())
        mViewPagerAdapter = TabPagerAdapter(supportFragmentManager, fragments)

        // With only three pages, a limit of 3 keeps every page's fragment alive, so switching tabs
        // never rebuilds a page.
        mVp.offscreenPageLimit = 3
        mVp.adapter = mViewPagerAdapter

        // Both listeners react to each page change: the first is handed this activity, and the
        // second moves the tab layout to match the swiped page.
        mVp.addOnPageChangeListener(MainTabPageListener(this))
        mVp.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTab))
        mTab.setOnTabSelectedListener(this)

        for (tab in TabModel.Tab.values()) {
            val tabLabelId = tab.labelId
            val tabItem = mTab.newTab()
            tabItem.setTag(tab)
            val customView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_tab, null)
            val icon: ImageView = customView.findViewById(R.id.icon)
            val text: TextView = customView.findViewById(R.id.text1)
            text.setText(tab.labelId)
            icon.setImageResource(tab.iconResId)
            tabItem.setCustomView(customView)

            // The label and icon are also set on the tab itself, besides the custom view that
            // actually displays them.
            tabItem
                .setText(tabLabelId)
                .setIcon(tab.iconResId)
                .setContentDescription(tabLabelId)

            // Every tab starts in the unselected colour, and onTabSelected later paints the chosen
            // one with the highlight colour.
            icon.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN)
            text.setTextColor(unselectedColor)
            mTab.addTab(tabItem)
        }
        // 0 × density + 0.5 is 0.5, which toInt() cuts to 0, so the indicator is zero pixels wide
        // and zero pixels high at any density.
        mTab.setSelectedTabIndicatorWidth((0 * App.context.resources.displayMetrics.density + 0.5f).toInt())
        mTab.setSelectedTabIndicatorHeight((0 * App.context.resources.displayMetrics.density + 0.5f).toInt())
        mTab.setSelectedTabIndicatorColor(highlightColor)
    }

    override fun bindPresenter() {
        presenter?.attach(this)
    }

    /**
     * onClick reads this value: 0 and 2 open the recommend screen, 1 opens history, and any other
     * value makes the header icon do nothing.
     */
    var rightIconMode: Int = 0

    private var commentShown = false
    /**
     * super.onBackPressed is never called, so back never closes the screen directly. On the
     * "google" channel, the first press shows the comment dialog. Later presses show it again
     * while there are no purchases, or show an ad with an exit callback once purchases exist. On
     * other channels, no purchases shows the shared dialog, and otherwise the ad is shown.
     */
    override fun onBackPressed() {
        if (ChannelUtils.getMetaData(App.context, "UMENG_CHANNEL") == "google") {
            if (!commentShown) {
                showComment()
                return
            } else if (PurchaseHelper.getPurchases().isEmpty()) {
                showComment()
                return
            } else {
                val fallback = ExitConfirmCallback(this)
                val adLoader = AdLoader(this)

                adLoader.callback = fallback
                AdManager.show(this, adLoader)
                return
            }
        } else {

            if (PurchaseHelper.getPurchases().isEmpty()) {
                DialogUtils.showDialog(this)
            } else {
                val fallback = ExitConfirmCallback(this)
                val adLoader = AdLoader(this)
                adLoader.callback = fallback
                AdManager.show(this, adLoader)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_right -> {
                when (rightIconMode) {
                    0 -> {
                        val intent = Intent(this, RecommendActivity::class.java)
                        intent.putExtra("EXTRA_CHANNEL", ChannelUtils.getMetaData(App.context, "UMENG_CHANNEL"))
                        startActivity(intent)
                    }
                    1 -> historyAction()
                    2 -> {
                        val intent = Intent(this, RecommendActivity::class.java)
                        intent.putExtra("EXTRA_CHANNEL", ChannelUtils.getMetaData(App.context, "UMENG_CHANNEL"))
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun historyAction() {
        val historyIntent = Intent(this, HistoryActivity::class.java)
        startActivityForResult(historyIntent, 1)
    }

    fun updateRightIcon(position: Int) {
        when (position) {
            0 -> {
                mIvRight.setImageResource(R.drawable.recommend_ic_gift)
            }
            1 -> {
                mIvRight.setImageResource(R.drawable.ic_history)
            }
            2 -> {
                mIvRight.setImageResource(R.drawable.recommend_ic_gift)
            }
        }
        // Position 1 gets the history label, while 0, 2 and any other position get "More apps".
        mIvRight.contentDescription = if (position == 1) getString(R.string.tab_history) else "More apps"
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Moving the pager here keeps tapped tabs and swiped pages on the same index.
        mVp.currentItem = tab.position
        val selectedTab = tab.tag as TabModel.Tab
        TabModel.select(selectedTab)
        // Each tab is compared by identity with the selected one and recoloured, so exactly one
        // tab carries the highlight colour.
        for (i in 0 until mTab.tabCount) {
            val otherTab = mTab.getTabAt(i) ?: continue
            val customView = otherTab.customView
            val icon: ImageView? = customView?.findViewById(R.id.icon)
            val text: TextView? = customView?.findViewById(R.id.text1)
            if (otherTab === tab) {
                icon?.setColorFilter(highlightColor, PorterDuff.Mode.SRC_IN)
                text?.setTextColor(highlightColor)
            } else {
                icon?.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN)
                text?.setTextColor(unselectedColor)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    fun showComment() {
        // Rejecting or backing out of the dialog dismisses it and finishes the activity 200 ms
        // later, while confirming only dismisses it and leaves the screen open.
        class ExitCommentDialogListener : DialogListener {
            override fun onReject(dialog: Dialog?) {
                dialog?.dismiss()
                GlobalScope.launch {
                    delay(200)
                    finish()
                }
            }

            override fun onBackPress(dialog: Dialog) {
                dialog.dismiss()
                GlobalScope.launch {
                    delay(200)
                    finish()
                }
            }

            override fun onConfirm(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }

        val dialog = CommentDialog(this)
        dialog.listener = ExitCommentDialogListener()
        // The dialog is shown only while the activity is not finishing, but commentShown is still
        // set, so the next back press follows the purchase check.
        if (!isFinishing) {
            dialog.show()
            // The layout is applied after show(), with a width of 320 dp in pixels, rounded; at a
            // density of 2 that is 640.5, which becomes 640.
            dialog.window?.setLayout((320 * App.context.resources.displayMetrics.density + 0.5f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        commentShown = true
    }

    override fun onDestroy() {
        // The preference defaults to true, so the service is started unless the user has turned
        // the setting off.
        if (PreferenceHelper.getBoolean("KEY_FOREGROUND_SERVICE", true)) {
            val intent = Intent(this, TranslationService::class.java)
            startService(intent)
        } else {
            val intent = Intent(this, TranslationService::class.java)
            stopService(intent)
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The current page's fragment gets the key first; the activity's default handling runs
        // only when the fragment returns false.
        val fragment = fragments[mVp.currentItem] as BaseFragment
        if (fragment.onKeyDown(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        // Posted on every stop, telling subscribers the app has left the foreground.
        EventBus.getDefault().post(ForegroundEvent(false))
    }
}
