package ielts.vocabulary.function.vocab_v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.customview.BaseDialogFragment
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.data.TranslateRequest
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.util.AppPreferences

/**
 * Shows a text, or the word with the given id, and its translation into the chosen language.
 */
class TranslateDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_translate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val text = args.getString("text") ?: WordDatabase(requireContext()).getWordById(args.getInt("word_id"))?.wordValue ?: ""
        view.findViewById<CustomTextView>(R.id.tv_source).text = text
        view.findViewById<CustomTextView>(R.id.btn_ok).setOnClickListener { dismiss() }
        val target = AppPreferences(requireContext()).targetLanguage.languageValue
        TranslateRequest("en", target, text).execute(object : TranslateRequest.TranslateCallback {
            override fun onSuccess(translatedText: String) = show(translatedText)

            override fun onFailure(errorText: String) = show(errorText)
        })
    }

    private fun show(text: String) {
        val view = view ?: return
        view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        view.findViewById<CustomTextView>(R.id.tv_translated).text = text
    }

    companion object {
        fun newInstance(text: String) = TranslateDialog().apply { arguments = Bundle().apply { putString("text", text) } }

        fun newInstance(wordId: Int) = TranslateDialog().apply { arguments = Bundle().apply { putInt("word_id", wordId) } }
    }
}
