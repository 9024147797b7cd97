package ielts.vocabulary.translate

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import ielts.vocabulary.builder.R
import ielts.vocabulary.util.AppPreferences

/**
 * One dictionary tab: the text looked up in the page of the tab's service (1 Google Translate,
 * 2 Cambridge, 3 Oxford, 4 Collins).
 */
class TranslateFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_translate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val text = Uri.encode(requireArguments().getString("text"))
        val url = when (requireArguments().getInt("type")) {
            1 -> "https://translate.google.com/?sl=en&tl=${AppPreferences(requireContext()).targetLanguage.language}&text=$text"
            2 -> "https://dictionary.cambridge.org/dictionary/english/$text"
            3 -> "https://www.oxfordlearnersdictionaries.com/definition/english/$text"
            else -> "https://www.collinsdictionary.com/dictionary/english/$text"
        }
        view.findViewById<WebView>(R.id.web_view).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
    }

    companion object {
        fun newInstance(text: String, type: Int) = TranslateFragment().apply {
            arguments = Bundle().apply {
                putString("text", text)
                putInt("type", type)
            }
        }
    }
}
