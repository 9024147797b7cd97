/*
 * Full-screen, transparent dialog that lists languages parsed from a string array resource and
 * closes once one is picked. A tapped row reaches onLanguageSelected through the LanguageAdapter,
 * which is given this fragment as its listener. The host listener then gets applyLanguage, and the
 * dialog dismisses itself even when no listener is set.
 */
package ielts.vocabulary.translate

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.model.Language

class LanguageDialogFragment : DialogFragment() , LanguageSelectListener {

    var listener: LanguageSelectionHost? = null

    /**
     * Filled afresh in every onViewCreated call.
     */
    var languages = arrayListOf<Language>()
    override fun onLanguageSelected(language: Language) {
        listener?.applyLanguage(language)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before content is set, so this runs in onCreateView,
        // before the layout is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.select_lang_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onStart() {
        super.onStart()
        // The full-screen size is applied in onStart, when the dialog window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing first keeps entries from doubling when the view is created again for the same
        // fragment instance.
        languages.clear()
        resources.getStringArray(R.array.languages).forEach {
            // Each entry needs at least three "|"-separated fields, e.g. "a|b|c" gives
            // Language("a", "b", "c"); fewer fields throw IndexOutOfBoundsException.
            it.split("|").let { arr ->
                languages.add(Language(arr[0], arr[1], arr[2]))
            }
        }

        requireView().findViewById<RecyclerView>(ViewIds.RV_LANG).addItemDecoration(LanguageDividerDecoration(activity))
        requireView().findViewById<RecyclerView>(ViewIds.RV_LANG).setHasFixedSize(true)
        // activity!! needs the fragment to be attached, which holds during onViewCreated.
        requireView().findViewById<RecyclerView>(ViewIds.RV_LANG).adapter = LanguageAdapter(activity!!, languages, this)

    }
}
