/*
 * The text translation screen, with two language spinners, an input field, result views and four
 * buttons. The buttons forward the current input, result text and languages to a
 * TranslatePresenter. The presenter answers through the TranslateView methods, which set the like
 * label, show or hide the optional panels and write all result text.
 */
package com.raltanix.app.translation.text.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import app.translation.text.presenter.TranslatePresenter
import app.translation.text.view.TranslateView
import com.hlfta.wbfyq.R
import com.raltanix.app.translation.text.bean.TranslationBean
import com.raltanix.lib.common.app.BaseFragment

class TextFragment : BaseFragment(), TranslateView, View.OnClickListener {

    /**
     * Created with the fragment but attached only in onCreateView.
     */
    private val presenter = TranslatePresenter()
    private lateinit var root: View

    /**
     * Looks the view up in root on each call, so these helpers work only after onCreateView has
     * set root.
     */
    private fun text(id: Int) = root.findViewById<TextView>(id)
    private fun language(id: Int) = root.findViewById<Spinner>(id).selectedItem as String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_text, container, false)
        val languages = resources.getStringArray(R.array.languages).toList()
        // The target spinner gets the list without its first entry. With languages [A, B, C], the
        // source offers A, B and C and the target offers only B and C.
        for ((id, items) in listOf(R.id.sp_source to languages, R.id.sp_target to languages.drop(1)))
            root.findViewById<Spinner>(id).adapter = ArrayAdapter(inflater.context, android.R.layout.simple_spinner_item, items)
        // Fills the input from EXTRA_SRC_TEXT when that argument was given; otherwise the text is
        // set to null, which a TextView shows as empty.
        text(R.id.et_input).text = arguments?.getString("EXTRA_SRC_TEXT")
        for (id in intArrayOf(R.id.btn_translate, R.id.btn_like, R.id.btn_speak, R.id.btn_share))
            root.findViewById<View>(id).setOnClickListener(this)
        // Attached after every view and listener is set up, so any TranslateView call reaches a
        // fully built root.
        presenter.attach(this)
        return root
    }

    override fun onClick(v: View) {
        // Each click reads the fields fresh, so the presenter gets what is on screen now. Speak
        // and share use the shown result text, not the input.
        val input = text(R.id.et_input).text.toString()
        val target = text(R.id.tv_target).text.toString()
        val tl = language(R.id.sp_target)
        when (v.id) {
            R.id.btn_translate -> presenter.loadTranslation(input, language(R.id.sp_source), tl)
            // Like sends the same input and language pair as translate.
            R.id.btn_like -> presenter.toggleWord(input, language(R.id.sp_source), tl)
            R.id.btn_speak -> presenter.playAudio(target, tl)
            R.id.btn_share -> presenter.shareResult(requireActivity(), target, tl)
        }
    }

    /**
     * The like button is looked up as a TextView, so its label switches between the liked and like
     * strings.
     */
    override fun setLiked(liked: Boolean) = text(R.id.btn_like).setText(if (liked) R.string.liked else R.string.like)

    override fun setSrcTranslitVisible(visible: Boolean) = show(R.id.tv_src_translit, visible)

    override fun setTranslitVisible(visible: Boolean) = show(R.id.tv_translit, visible)

    override fun setDictVisible(visible: Boolean) = show(R.id.tv_dict, visible)

    private fun show(id: Int, visible: Boolean) {
        // GONE also frees the layout space, so hidden panels leave no gaps.
        text(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showTranslation(
        bean: TranslationBean, sourceText: String, sourceLanguage: String, srcTranslit: String,
        targetText: String, translit: String, explanation: String
    ) {
        // Prefixes the source text with its language, for example "en" and "hi" give "en: hi".
        text(R.id.tv_source).text = "$sourceLanguage: $sourceText"
        text(R.id.tv_src_translit).text = srcTranslit
        text(R.id.tv_target).text = targetText
        text(R.id.tv_translit).text = translit
        text(R.id.tv_dict).text = explanation
    }
}
