package com.raltanix.app.translation.text.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.translation.text.presenter.TranslatePresenter
import app.translation.text.view.TranslateView
import com.hlfta.wbfyq.R
import com.raltanix.app.translation.text.bean.TranslationBean
import com.raltanix.lib.common.app.BaseFragment

class TextFragment : BaseFragment(), TranslateView, View.OnClickListener {

    private val presenter = TranslatePresenter()
    private lateinit var root: View

    private fun <T : View> view(id: Int): T = root.findViewById(id)

    private val input get() = view<EditText>(R.id.et_input).text.toString()
    private val sourceLanguage get() = view<Spinner>(R.id.sp_source).selectedItem as String
    private val targetLanguage get() = view<Spinner>(R.id.sp_target).selectedItem as String
    private val targetText get() = view<TextView>(R.id.tv_target).text.toString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_text, container, false)
        val languages = resources.getStringArray(R.array.languages).toList()
        view<Spinner>(R.id.sp_source).adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, languages)
        view<Spinner>(R.id.sp_target).adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, languages.drop(1))
        view<EditText>(R.id.et_input).setText(arguments?.getString("EXTRA_SRC_TEXT"))
        for (id in intArrayOf(R.id.btn_translate, R.id.btn_like, R.id.btn_speak, R.id.btn_share)) {
            view<View>(id).setOnClickListener(this)
        }
        presenter.attach(this)
        return root
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_translate -> presenter.loadTranslation(input, sourceLanguage, targetLanguage)
            R.id.btn_like -> presenter.toggleWord(input, sourceLanguage, targetLanguage)
            R.id.btn_speak -> presenter.playAudio(targetText, targetLanguage)
            R.id.btn_share -> presenter.shareResult(requireActivity(), targetText, targetLanguage)
        }
    }

    override fun setLiked(liked: Boolean) {
        view<Button>(R.id.btn_like).setText(if (liked) R.string.liked else R.string.like)
    }

    override fun setSrcTranslitVisible(visible: Boolean) = show(R.id.tv_src_translit, visible)

    override fun setTranslitVisible(visible: Boolean) = show(R.id.tv_translit, visible)

    override fun setDictVisible(visible: Boolean) = show(R.id.tv_dict, visible)

    private fun show(id: Int, visible: Boolean) {
        view<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showTranslation(
        bean: TranslationBean, sourceText: String, sourceLanguage: String, srcTranslit: String,
        targetText: String, translit: String, explanation: String
    ) {
        view<TextView>(R.id.tv_source).text = "$sourceLanguage: $sourceText"
        view<TextView>(R.id.tv_src_translit).text = srcTranslit
        view<TextView>(R.id.tv_target).text = targetText
        view<TextView>(R.id.tv_translit).text = translit
        view<TextView>(R.id.tv_dict).text = explanation
    }
}
