/*
 * Shows one vocabulary word in a dialog: its text, part of speech, meaning, level and one example
 * at a time, with actions to speak, translate, share and mark it learned. A caller gets a fragment
 * from newInstance, which stores only the word's id. onCreateView reloads the word from
 * WordDatabase and reads the target language from AppPreferences, and onViewCreated then fills the
 * views and sets every click listener. The handlers all read the loaded wordEntity and language,
 * so they can run only after that setup. Translations go from English through TranslateRequest
 * into a hidden text view that is then made visible. currentExample is the state shared by
 * showNextExample, which steps through the examples, and translateExample, which translates the
 * one on screen.
 */
package ielts.vocabulary.detail

import android.os.Bundle
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdView

import io.reactivex.disposables.CompositeDisposable

import ielts.vocabulary.TtsManager
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.common.customview.BaseDialogFragment
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.data.TranslateRequest
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.model.Language
import ielts.vocabulary.translate.LoadingDialog
import ielts.vocabulary.util.AppPreferences
import ielts.vocabulary.util.AppUtils

class WordDetailFragment : BaseDialogFragment() {

    /**
     * Loaded in onCreateView from the id that newInstance stores in the arguments, so a fragment
     * recreated by the system shows the same word. Without arguments this stays uninitialized;
     * onViewCreated then skips all setup and the dialog shows an empty layout.
     */
    private lateinit var wordEntity: IeltsWordEntity
    /**
     * Cleared in onDestroy, not onDestroyView, so it lives as long as the fragment instance rather
     * than its view.
     */
    private val disposables = CompositeDisposable()
    /**
     * Index of the example on screen, from 1 to 9; translateExample sends that example, including
     * the last one a word has.
     */
    private var currentExample = 1
    /**
     * Target language read from AppPreferences in onCreateView. Its languageValue is the target of
     * all three translate requests; the source is always "en".
     */
    private lateinit var language: Language

    /**
     * Instance method, not a companion factory: the caller needs some instance to get a new one.
     * The word's id goes into the fragment arguments, so it survives recreation.
     */
    fun newInstance(ieltsEntity: IeltsWordEntity): WordDetailFragment {
        // A fresh fragment, unrelated to the receiver; nothing from the receiver's state is copied
        // into it.
        val fragment = WordDetailFragment()
        // The key "word_id" must match the one onCreateView reads; a mismatch would load id 0
        // through getInt's default.
        fragment.arguments = Bundle().apply { putInt("word_id", ieltsEntity.id) }
        return fragment
    }

    /**
     * Translates the headword and shows the result under it. The loading dialog opens before the
     * request; each callback closes it and updates the view only while the fragment is still
     * added, so a late reply does not reach a removed fragment.
     */
    private fun translateWord(fragment: WordDetailFragment, view: View) {
        LoadingDialog.show(fragment.requireActivity())
        // Source is fixed to "en" and the target comes from the stored preference, so changing the
        // language setting takes effect the next time the view is created.
        TranslateRequest("en", fragment.language.languageValue, fragment.wordEntity.wordValue).execute(object : TranslateRequest.TranslateCallback {
            override fun onSuccess(translatedText: String) {
                if (fragment.isAdded) {
                    LoadingDialog.dismissDialog()
                    // The same view is looked up twice; the text is set before it is made visible,
                    // so the reveal never shows stale text.
                    fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvWordTranslated).text = translatedText
                    fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvWordTranslated).visibility = View.VISIBLE
                }
            }

            override fun onFailure(errorText: String) {
                if (fragment.isAdded) {
                    LoadingDialog.dismissDialog()
                    // On failure the error text from TranslateRequest is shown as is, and the
                    // translated view keeps whatever it showed before.
                    Toast.makeText(fragment.activity, errorText, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Advances to the next example. Each case N shows exampleN and then checks example N+1. If N+1
     * is empty, the button changes to "done" and closes the dialog. For example, a word with three
     * examples goes 1 → 2 → 3; at 3, example4 is empty, so the next tap dismisses.
     */
    private fun showNextExample(fragment: WordDetailFragment, view: View) {
        // The guard stops any advance once the counter reaches 9. This keeps the when below from
        // seeing a value over 9.
        if (fragment.currentExample < 9) {
            // In dark mode the white border is set again on the example views at every advance,
            // matching what onViewCreated applied.
            if (Keys.darkMode) {
                val btnBg = AppUtils.getDrawableById(fragment.requireActivity(), R.drawable.bg_edt_border_white)
                if (btnBg != null) {
                    fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).background = btnBg
                    fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExampleTranslated).background = btnBg
                }
            }
            // The increment comes before the when, so each case handles the new index. Starting
            // from 1, the first tap gives 2.
            fragment.currentExample++
            fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExampleLabel).text = fragment.getString(R.string.label_example) + "  " + fragment.currentExample
            // Hides the translation, which belongs to the previous example; translateExample fills
            // it again for the new index.
            fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExampleTranslated).visibility = View.GONE
            // When the following example is empty, the button turns into "done" and closes the dialog
            when (fragment.currentExample) {
                // Traced for a word with examples 1 and 2 only: currentExample goes 1 → 2,
                // tvExample shows example2, example3 is empty, so the button reads "done" and its
                // listener becomes dismissDialog. The next tap closes the dialog and
                // showNextExample is not called again.
                2 -> {
                    // When the example for this index is empty the text view keeps the previous
                    // example's text, while the label already shows the new index.
                    if (fragment.wordEntity.example2Value.isNotEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).text = fragment.wordEntity.example2Value
                    }
                    if (fragment.wordEntity.example3.isEmpty()) {
                        // The counter stays on the example shown, so it can still be translated.
                        // The listener swap below closes the dialog on the next tap.
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).text = fragment.getString(R.string.label_done)
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).setOnClickListener {
                            dismissDialog(fragment, it)
                        }
                    }
                }
                3 -> {
                    if (fragment.wordEntity.example3.isNotEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).text = fragment.wordEntity.example3
                    }
                    if (fragment.wordEntity.example4.isEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).text = fragment.getString(R.string.label_done)
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).setOnClickListener {
                            dismissDialog(fragment, it)
                        }
                    }
                }
                4 -> {
                    if (fragment.wordEntity.example4.isNotEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).text = fragment.wordEntity.example4
                    }
                    if (fragment.wordEntity.example5.isEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).text = fragment.getString(R.string.label_done)
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).setOnClickListener {
                            dismissDialog(fragment, it)
                        }
                    }
                }
                5 -> {
                    if (fragment.wordEntity.example5.isNotEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).text = fragment.wordEntity.example5
                    }
                    if (fragment.wordEntity.example6.isEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).text = fragment.getString(R.string.label_done)
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).setOnClickListener {
                            dismissDialog(fragment, it)
                        }
                    }
                }
                6 -> {
                    if (fragment.wordEntity.example6.isNotEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).text = fragment.wordEntity.example6
                    }
                    if (fragment.wordEntity.example7.isEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).text = fragment.getString(R.string.label_done)
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).setOnClickListener {
                            dismissDialog(fragment, it)
                        }
                    }
                }
                7 -> {
                    if (fragment.wordEntity.example7.isNotEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).text = fragment.wordEntity.example7
                    }
                    if (fragment.wordEntity.example8.isEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).text = fragment.getString(R.string.label_done)
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).setOnClickListener {
                            dismissDialog(fragment, it)
                        }
                    }
                }
                8 -> {
                    if (fragment.wordEntity.example8.isNotEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).text = fragment.wordEntity.example8
                    }
                    if (fragment.wordEntity.example9.isEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).text = fragment.getString(R.string.label_done)
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).setOnClickListener {
                            dismissDialog(fragment, it)
                        }
                    }
                }
                // No field follows example9, so this case always turns the button into "done",
                // whatever example9 holds.
                9 -> {
                    if (fragment.wordEntity.example9.isNotEmpty()) {
                        fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).text = fragment.wordEntity.example9
                    }
                    fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).text = fragment.getString(R.string.label_done)
                    fragment.requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).setOnClickListener {
                        dismissDialog(fragment, it)
                    }
                }
            }
        }
    }

    /**
     * Closes the dialog that BaseDialogFragment shows. If the fragment has no dialog, the safe
     * call does nothing.
     */
    private fun dismissDialog(fragment: WordDetailFragment, view: View) {
        fragment.dialog?.dismiss()
    }

    /**
     * Reads isLearnedValue: 1 leads to markNotLearned, and any other value, such as 0, leads to
     * markLearned. Both write the database first and then restyle the button.
     */
    private fun toggleLearned(fragment: WordDetailFragment, view: View) {
        if (fragment.wordEntity.isLearnedValue == 1) {
            fragment.markNotLearned()
        } else {
            fragment.markLearned()
        }
    }

    /**
     * Builds plain text of the word, meaning, part of speech and examples 1 to 5, one per line,
     * and hands it to AppUtils.shareText. Each example adds its newline even when empty. For a
     * word with two examples the text ends with the label line, two example lines and three blank
     * lines.
     */
    private fun shareWord(fragment: WordDetailFragment, view: View) {
        val sb = StringBuilder().apply {
            append(fragment.wordEntity.wordValue).append("\nMeaning: ")
            append(fragment.wordEntity.meaningValue).append("\nPart Of Speech: ")
            append(fragment.wordEntity.partOfSpeechValue).append("\nExample: ")
            append("\n").append(fragment.wordEntity.example1Value)
            append("\n").append(fragment.wordEntity.example2Value)
            append("\n").append(fragment.wordEntity.example3)
            append("\n").append(fragment.wordEntity.example4)
            append("\n").append(fragment.wordEntity.example5)
        }.toString()
        AppUtils.shareText(fragment.requireActivity(), sb)
    }

    /**
     * TtsManager is obtained through getInstance with the current activity each time, and the
     * headword text is passed to it.
     */
    private fun speakWord(fragment: WordDetailFragment, view: View) {
        TtsManager.getInstance(fragment.activity).speak(fragment.wordEntity.wordValue)
    }

    /**
     * Translates the example now on screen, chosen by currentExample, and writes the result into
     * tvExampleTranslated, which showNextExample hides again on the next advance.
     */
    private fun translateExample(fragment: WordDetailFragment, view: View) {
        // Picks the text of the example on screen. For any value outside 1 to 9 it yields "", and
        // the check below then skips the request, so no loading dialog is shown.
        val exampleToTranslate = when (fragment.currentExample) {
            1 -> {
                fragment.wordEntity.example1Value
            }
            2 -> {
                fragment.wordEntity.example2Value
            }
            3 -> {
                fragment.wordEntity.example3
            }
            4 -> {
                fragment.wordEntity.example4
            }
            5 -> {
                fragment.wordEntity.example5
            }
            6 -> {
                fragment.wordEntity.example6
            }
            7 -> {
                fragment.wordEntity.example7
            }
            8 -> {
                fragment.wordEntity.example8
            }
            9 -> {
                fragment.wordEntity.example9
            }
            else -> {
                ""
            }
        }
        if (exampleToTranslate != "") {
            LoadingDialog.show(fragment.requireActivity())
            // Same request shape as translateWord: source "en", target from the stored language,
            // with the example text as input.
            TranslateRequest("en", fragment.language.languageValue, exampleToTranslate).execute(object : TranslateRequest.TranslateCallback {
                override fun onSuccess(translatedText: String) {
                    // An early return replaces the nested if of translateWord; the effect is the
                    // same, and the loading dialog is left as is when the fragment is gone.
                    if (!fragment.isAdded) {
                        return
                    }
                    LoadingDialog.dismissDialog()
                    fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExampleTranslated).text = translatedText
                    fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvExampleTranslated).visibility = View.VISIBLE
                }

                override fun onFailure(errorText: String) {
                    if (!fragment.isAdded) {
                        return
                    }
                    LoadingDialog.dismissDialog()
                    Toast.makeText(fragment.activity, errorText, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * Translates the meaning text and reveals it in tvMeaningTranslated; otherwise it follows the
     * same show, request and check flow as translateWord.
     */
    private fun translateMeaning(fragment: WordDetailFragment, view: View) {
        LoadingDialog.show(fragment.requireActivity())
        TranslateRequest("en", fragment.language.languageValue, fragment.wordEntity.meaningValue).execute(object : TranslateRequest.TranslateCallback {
            override fun onSuccess(translatedText: String) {
                if (!fragment.isAdded) {
                    return
                }
                LoadingDialog.dismissDialog()
                fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvMeaningTranslated).text = translatedText
                fragment.requireView().findViewById<CustomTextView>(ViewIds.id.tvMeaningTranslated).visibility = View.VISIBLE
            }

            override fun onFailure(errorText: String) {
                if (!fragment.isAdded) {
                    return
                }
                LoadingDialog.dismissDialog()
                Toast.makeText(fragment.activity, errorText, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Writes the learned flag to the database by id, then mirrors it in the in-memory entity, then
     * restyles the button. The styling matches the learned branch in onViewCreated, so a reopened
     * dialog looks the same.
     */
    private fun markLearned() {
        // A new WordDatabase is built for each call with the activity; requireActivity throws if
        // the fragment is not attached.
        WordDatabase(requireActivity()).markWordLearned(wordEntity.id)
        // Keeps the loaded copy in step with the stored row without reloading it from the
        // database.
        wordEntity.isLearned = 1
        // In dark mode the background stays as set in onViewCreated; only the icon and label
        // change.
        if (!Keys.darkMode) {
            val drawable = AppUtils.getDrawableById(requireActivity(), R.drawable.bg_item_rect)
            if (drawable != null) {
                requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).background = drawable
            }
        }
        // The icon goes on the left side of the button text; with a null drawable the previous
        // icon stays.
        val drawable = AppUtils.getDrawableById(requireActivity(), R.drawable.ic_remove_mark)
        if (drawable != null) {
            requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        // The label now offers the opposite action, removing the mark.
        requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).text = getString(R.string.lable_remove_learned)
    }

    /**
     * Mirror of markLearned. The button is restored to the "mark" action, with the blue background
     * outside dark mode.
     */
    private fun markNotLearned() {
        // Clears the flag in the database by id before changing the in-memory copy and the button.
        WordDatabase(requireActivity()).markWordNotLearned(wordEntity.id)
        wordEntity.isLearned = 0
        if (!Keys.darkMode) {
            val drawable = AppUtils.getDrawableById(requireActivity(), R.drawable.bg_item_rect_blue)
            if (drawable != null) {
                requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).background = drawable
            }
        }
        // Restores the "mark done" icon on the left of the label; with a null drawable the
        // previous icon stays.
        val drawable = AppUtils.getDrawableById(requireActivity(), R.drawable.ic_mark_done)
        if (drawable != null) {
            requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).text = getString(R.string.label_mark_learned)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Loads the word by the id in the arguments, so the dialog shows stored data, such as the
        // learned flag, rather than the passed-in copy. The `!!` assumes the row still exists; a
        // missing id throws here.
        if (arguments != null) {
            wordEntity = WordDatabase(requireActivity()).getWordById(requireArguments().getInt("word_id"))!!
            // Read in the same block as wordEntity, so both are set or both stay uninitialized.
            language = AppPreferences(requireActivity()).targetLanguage
        }
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_detail_word, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any subscriptions held in disposables end with the fragment instance.
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fills every view from wordEntity, applies the dark theme and sets all click listeners.
     * SetTextI18n is suppressed for the string concatenation used for the type and example labels.
     * All of this runs only when onCreateView loaded a word.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView sets the entity and language together. Without an entity no listeners are
        // set, so the translate functions can never run with language unassigned.
        if (this::wordEntity.isInitialized) {
            // The banner ad loads into the adView slot before any word content is set.
            AppUtils.loadBannerAd(requireActivity(), requireView().findViewById<AdView>(ViewIds.id.adView))
            // With the sound preference on, the word is spoken as soon as the view is ready, the
            // same call speakWord makes on tap.
            if (AppPreferences(requireActivity()).isSoundOn) {
                TtsManager.getInstance(activity).speak(wordEntity.wordValue)
            }
            requireView().findViewById<CustomTextView>(ViewIds.id.tvWord).text = wordEntity.wordValue
            // A tap on the headword requests its translation; the result appears in
            // tvWordTranslated.
            requireView().findViewById<CustomTextView>(ViewIds.id.tvWord).setOnClickListener {
                translateWord(this, it)
            }
            // Dark mode gives the dialog a black root, white text, white-bordered
            // backgrounds and white icons. It skipped if the fragment is not attached to an
            // activity.
            if (Keys.darkMode) {
                activity?.let { context ->
                    val white = ContextCompat.getColor(context, R.color.white)
                    val black = ContextCompat.getColor(context, R.color.black)
                    requireView().findViewById<RelativeLayout>(ViewIds.id.layoutRoot).setBackgroundColor(black)
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvTitle).setTextColor(white)
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvType).setTextColor(white)
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvExampleLabel).setTextColor(white)
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvMeaning).setTextColor(white)
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvMeaningTranslated).setTextColor(white)
                    val btnBg = AppUtils.getDrawableById(requireActivity(), R.drawable.bg_edt_border_white)
                    if (btnBg != null) {
                        requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).background = btnBg
                        requireView().findViewById<CustomTextView>(ViewIds.id.tvExampleTranslated).background = btnBg
                        requireView().findViewById<LinearLayout>(ViewIds.id.layoutWordSection).background = btnBg
                        requireView().findViewById<LinearLayout>(ViewIds.id.layoutMeaningSection).background = btnBg
                        requireView().findViewById<CustomTextView>(ViewIds.id.btnShare).background = btnBg
                        // This border is the only button background in dark mode. markLearned and
                        // markNotLearned skip their background change there so it is not
                        // overwritten.
                        requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).background = btnBg
                    }
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).setTextColor(white)
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvExampleTranslated).setTextColor(white)
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvLevel).setTextColor(white)
                    // The speak icon switches to a white version so it shows on the black
                    // background.
                    val audioBtn = AppUtils.getDrawableById(context, R.drawable.ic_spotify_white)
                    if (audioBtn != null) {
                        requireView().findViewById<ImageView>(ViewIds.id.imgSpeak).setImageDrawable(audioBtn)
                    }
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvTranslateMeaning).setTextColor(white)
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvWord).setTextColor(white)
                    requireView().findViewById<CustomTextView>(ViewIds.id.tvWordTranslated).setTextColor(white)
                    // The same white icon is placed on the right of both tvWord and
                    // tvTranslateMeaning, marking them as tappable to translate.
                    val img = AppUtils.getDrawableById(requireActivity(), R.drawable.ic_g_white)
                    if (img != null) {
                        requireView().findViewById<CustomTextView>(ViewIds.id.tvWord).setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
                        requireView().findViewById<CustomTextView>(ViewIds.id.tvTranslateMeaning).setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
                    }
                }
            }
            // The "Type: " prefix is a literal, not a string resource, so it is not localized.
            requireView().findViewById<CustomTextView>(ViewIds.id.tvType).text = "Type: " + wordEntity.partOfSpeechValue
            requireView().findViewById<CustomTextView>(ViewIds.id.tvMeaning).text = wordEntity.meaningValue
            // The first example is always shown first; showNextExample later replaces this text.
            requireView().findViewById<CustomTextView>(ViewIds.id.tvExample).text = wordEntity.example1Value
            requireView().findViewById<CustomTextView>(ViewIds.id.tvLevel).text = wordEntity.languageLevelValue
            // Resets the counter to match the text set above, so a view created again on the same
            // instance does not pair example 1 with a stale index.
            currentExample = 1
            requireView().findViewById<CustomTextView>(ViewIds.id.tvExampleLabel).text = getString(R.string.label_example) + "  " + currentExample
            requireView().findViewById<ImageView>(ViewIds.id.imgSpeak).setOnClickListener {
                speakWord(this, it)
            }
            requireView().findViewById<ImageView>(ViewIds.id.imgTranslateExample).setOnClickListener {
                translateExample(this, it)
            }
            requireView().findViewById<CustomTextView>(ViewIds.id.tvTranslateMeaning).setOnClickListener {
                translateMeaning(this, it)
            }
            // Starts as "next"; showNextExample may later replace this listener with
            // dismissDialog.
            requireView().findViewById<CustomTextView>(ViewIds.id.btnNextExample).setOnClickListener {
                showNextExample(this, it)
            }
            // Sets the button's first state from the stored flag with the same styling markLearned
            // and markNotLearned apply, but without writing to the database.
            if (wordEntity.isLearnedValue == 1) {
                if (!Keys.darkMode) {
                    val drawable = AppUtils.getDrawableById(requireActivity(), R.drawable.bg_item_rect)
                    if (drawable != null) {
                        requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).background = drawable
                    }
                }
                val drawable = AppUtils.getDrawableById(requireActivity(), R.drawable.ic_remove_mark)
                if (drawable != null) {
                    requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
                requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).text = getString(R.string.lable_remove_learned)
            } else {
                if (!Keys.darkMode) {
                    val drawable = AppUtils.getDrawableById(requireActivity(), R.drawable.bg_item_rect_blue)
                    if (drawable != null) {
                        requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).background = drawable
                    }
                }
                val drawable = AppUtils.getDrawableById(requireActivity(), R.drawable.ic_mark_done)
                if (drawable != null) {
                    requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
                requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).text = getString(R.string.label_mark_learned)
            }
            // Every tap goes through toggleLearned, which picks the action from isLearnedValue.
            requireView().findViewById<CustomTextView>(ViewIds.id.btnMarkLearned).setOnClickListener {
                toggleLearned(this, it)
            }
            // Sharing uses the entity loaded in onCreateView, not the copy passed to newInstance.
            requireView().findViewById<CustomTextView>(ViewIds.id.btnShare).setOnClickListener {
                shareWord(this, it)
            }
        }
    }
}
