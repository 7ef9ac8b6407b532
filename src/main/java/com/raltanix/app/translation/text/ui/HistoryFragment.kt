/*
 * Lists history rows newest first, each as its source text above its translated text. It reloads
 * whenever a HistoryChangedEvent reaches the default EventBus. With EXTRA_LIKED_ONLY set to true
 * it keeps only liked rows.
 */
package com.raltanix.app.translation.text.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.translation.text.event.HistoryChangedEvent
import app.translation.text.helper.JsonUtils
import app.translation.text.utils.TranslationUtils
import com.raltanix.app.translation.text.bean.TranslationBean
import com.raltanix.app.translation.text.function.db.History
import com.raltanix.lib.common.app.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.litepal.LitePal

class HistoryFragment : BaseFragment() {

    private lateinit var listView: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ListView {
        listView = ListView(inflater.context)
        // Loads once directly, so the list is filled before any event arrives.
        onHistoryChanged(HistoryChangedEvent())
        // The registration lasts exactly as long as the view, so events never reach a listView
        // that belongs to a destroyed view.
        EventBus.getDefault().register(this)
        return listView
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * With EventBus's default posting mode this runs on the poster's thread, so events must be
     * posted on the main thread for it to update the list.
     */
    @Subscribe
    fun onHistoryChanged(event: HistoryChangedEvent) {
        // The "1" bound keeps rows with liked at 1 or above. The "0" bound keeps every row whose
        // liked is not negative.
        val liked = if (arguments?.getBoolean("EXTRA_LIKED_ONLY") == true) "1" else "0"
        val rows = LitePal.where("liked >= ?", liked).order("time desc").find(History::class.java).map {
            // A result that fails to parse turns into null here and is passed on as null.
            it.srcText + "\n" + TranslationUtils.helper.getTargetText(JsonUtils.fromJson(it.result, TranslationBean::class.java))
        }
        // A fresh adapter replaces the old one each time, which rebuilds the whole list.
        listView.adapter = ArrayAdapter(listView.context, android.R.layout.simple_list_item_1, rows)
    }
}
