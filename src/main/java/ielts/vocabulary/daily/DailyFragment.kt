/*
 * Shows one vocabulary word at a time with its part of speech, meaning, level and a snapping list
 * of example sentences, and lets the user hear, translate and move past it. setupViews builds a
 * DailyPresenter from this fragment and asks it for the word at the stored counter of the active
 * module. onQuestion receives a word, fills the views, rebuilds the example list and rebinds every
 * click listener to that word. The next button bumps the counter, marks the word learned and asks
 * the presenter again. Example translations return through TranslatePresenter into onTranslated,
 * keyed by selectedPosition; word and meaning translations use TranslateRequest callbacks.
 */
package ielts.vocabulary.daily

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ielts.vocabulary.TtsManager
import ielts.vocabulary.builder.R
import ielts.vocabulary.callback.QuestionListener
import ielts.vocabulary.common.baseclass.BaseFragment
import ielts.vocabulary.common.baseclass.CategoryListener
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.data.TranslateRequest
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.model.ExampleTranslate
import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.model.Language
import ielts.vocabulary.model.Translation
import ielts.vocabulary.presenter.DailyPresenter
import ielts.vocabulary.translate.LoadingDialog
import ielts.vocabulary.translate.TranslatePresenter
import ielts.vocabulary.translate.TranslateView
import ielts.vocabulary.util.AppUtils

class DailyFragment : BaseFragment(), QuestionListener {
    /**
     * Created in setupViews; its replies arrive in onTranslated or onError there, which update the
     * example row or show the error.
     */
    private var translator: TranslatePresenter? = null
    private var adapter: ExampleAdapter? = null
    /**
     * Row whose translation is pending; set before each request so onTranslated knows which entry
     * of examples to fill and which row to redraw.
     */
    private var selectedPosition: Int = 0
    /**
     * Re-read from appPreferences before every translation, so a language change elsewhere takes
     * effect without reopening the screen.
     */
    private var currentLanguage : Language? = null
    private var loader: DailyPresenter? = null
    /**
     * The same list object is handed to every ExampleAdapter; populateExamples clears and refills
     * it in place, and onTranslated writes translations into its entries.
     */
    val examples = arrayListOf<ExampleTranslate>()
    /**
     * Runs at the end of setupViews and picks one of three paths from the current permission
     * state: log if granted, offer settings if a rationale is due, otherwise ask.
     */
    private fun requestNotificationPermission() {
        // Below API 33 posting notifications needs no runtime permission, so nothing is done
        // there.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.e(TAG, "onCreate: PERMISSION GRANTED", )
            }
            else if(shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)){
                    // The user has declined before, so instead of asking again the snackbar offers
                    // a shortcut to this app's system settings page, where the permission can be
                    // switched on.
                    Snackbar.make(
                        requireView().findViewById(R.id.container_view),
                        "Notification blocked",
                        Snackbar.LENGTH_LONG
                     ).setAction("Settings"){
                         val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // A package: URI with this app's package name makes the details screen
                        // open for this app rather than a list.
                        val uri = Uri.fromParts("package", requireContext().packageName, null)
                         intent.data = uri
                         startActivity(intent)
                     }.show()
            }
            else{
                Log.e(TAG, "onCreate: ask for permissions", )
                Log.e(TAG, "onCreate: 33", )
                // The outcome comes back in permissionLauncher's callback, which only logs it.
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)

            }
        }
    }
    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as registerForActivityResult requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        Log.e(TAG, "requestPermissionLauncher: $isGranted", )

    }
    /**
     * Rebuilds the example list for a word and attaches a fresh adapter to it.
     */
    private fun populateExamples(word: IeltsWordEntity){
        examples.clear()
        // The first three examples are added even when empty; only the later six are skipped when
        // blank.
        examples.add(ExampleTranslate(word.example1Value))
        examples.add(ExampleTranslate(word.example2Value))
        examples.add(ExampleTranslate(word.example3))
        // Skipped fields close up the list: with example4 empty and example5 set, example5 sits at
        // index 3 and is labelled Example: 4.
        if(word.example4.length>0)
            examples.add(ExampleTranslate(word.example4))
        if(word.example5.length>0)
            examples.add(ExampleTranslate(word.example5))
        if(word.example6.length>0)
            examples.add(ExampleTranslate(word.example6))
        if(word.example7.length>0)
            examples.add(ExampleTranslate(word.example7))
        if(word.example8.length>0)
            examples.add(ExampleTranslate(word.example8))
        if(word.example9.length>0)
            examples.add(ExampleTranslate(word.example9))
        // A new adapter per word means earlier example translations disappear with the word they
        // belonged to.
        adapter = ExampleAdapter(examples,object : CategoryListener{
            override fun onTranslate(position: Int) {
                activity?.let { act ->
                    currentLanguage = appPreferences.selectedLanguage()
                    selectedPosition = position
                    // The source text is English, so English as target is refused with a toast
                    // before any dialog is shown.
                    if(currentLanguage?.languageValue=="en"){
                        Toast.makeText(act,getString(R.string.cant_select_duplicate_lang),Toast.LENGTH_SHORT).show()
                        return
                    }
                    // This dialog is dismissed by the translator's onTranslated or onError
                    // callback set up in setupViews.
                    LoadingDialog.show(act)
                    try {
                        val lang = currentLanguage
                        if(lang!=null)
                            translator?.translate(examples[position].exampleValue,"en",lang.languageValue)
                    }catch (e: Exception){
                        // A failure thrown here is only logged to Crashlytics; no message reaches
                        // the user.
                        FirebaseCrashlytics.getInstance().log(e.message.toString())
                    }
                }
            }

            override fun onSpeak(position: Int) {
                // Reads the sentence through the shared list, so the position must still be a
                // valid index into examples.
                TtsManager.getInstance(activity).speak(examples[position].exampleValue)
            }

        })
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
    }
    /**
     * Fills the question area for the given word and rebinds every button, so each listener works
     * on the word shown last.
     */
    override fun onQuestion(word: IeltsWordEntity) {
        populateExamples(word)
        requireView().findViewById<CustomTextView>(R.id.tv_question).text = word.wordValue
        requireView().findViewById<CustomTextView>(R.id.tv_part_of_speech).text = word.partOfSpeechValue
        requireView().findViewById<CustomTextView>(R.id.tv_meaning).text = word.meaningValue
        requireView().findViewById<CustomTextView>(R.id.tv_language_level).text = word.languageLevelValue
        requireView().findViewById<ImageView>(R.id.btn_sound).setOnClickListener {
            TtsManager.getInstance(activity).speak(word.wordValue)
        }
        requireView().findViewById<CustomTextView>(R.id.btn_next).setOnClickListener {
            // Advance the counter of the chosen module and take the next word index from it
            val nextIndex = if(!appPreferences.isDailyEnabled){
                // The increment happens before the read, so a counter at 4 gives nextIndex 5, and
                // that stored value is also what setupViews loads when the screen next opens.
                appPreferences.incrementAcademicWordId()
                appPreferences.getAcademicWordId()
            } else {
                appPreferences.incrementGeneralWordId()
                appPreferences.getGeneralWordId()
            }
            // Word and meaning translations belong to the word being left, so they are cleared and
            // hidden before the next word arrives.
            requireView().findViewById<CustomTextView>(R.id.tv_translate_meaning).text = ""
            requireView().findViewById<CustomTextView>(R.id.tv_translate_question).text = ""
            requireView().findViewById<CustomTextView>(R.id.tv_translate_question).visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tv_translate_meaning).visibility = View.GONE
            // The word being left, not the next one, is recorded as learned.
            WordDatabase(requireActivity()).markWordLearned(word.id)
            loader?.showDailyWord(nextIndex)

        }
        requireView().findViewById<CustomTextView>(R.id.btn_translate_meaning).setOnClickListener {
               currentLanguage = appPreferences.selectedLanguage()
                    LoadingDialog.show(requireActivity())
                    // The stored language code is passed as is, without the English check that
                    // example translation makes.
                    TranslateRequest("en", currentLanguage?.languageValue, word.meaningValue).execute(object : TranslateRequest.TranslateCallback {
                        override fun onSuccess(translatedText: String) {
                            // The reply may come after the fragment has left its activity; isAdded
                            // guards both dismissing the dialog and touching the views.
                            if (isAdded) {
                                LoadingDialog.dismissDialog()
                                view?.findViewById<CustomTextView>(R.id.tv_translate_meaning)?.text = translatedText
                                view?.findViewById<CustomTextView>(R.id.tv_translate_meaning)?.visibility = View.VISIBLE
                            }
                        }

                        override fun onFailure(errorText: String) {
                            if (isAdded) {
                                LoadingDialog.dismissDialog()
                                Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
        }
        // Tapping the word itself translates it; the request is sent only when a language is
        // stored.
        requireView().findViewById<CustomTextView>(R.id.tv_question).setOnClickListener {
            currentLanguage = appPreferences.selectedLanguage()
                LoadingDialog.show(requireActivity())
                currentLanguage?.let { lang ->
                    TranslateRequest("en", lang.languageValue, word.wordValue).execute(object :
                        TranslateRequest.TranslateCallback {
                        override fun onSuccess(translatedText: String) {
                            if (isAdded) {
                                LoadingDialog.dismissDialog()
                                requireView().findViewById<CustomTextView>(R.id.tv_translate_question).text = translatedText
                                requireView().findViewById<CustomTextView>(R.id.tv_translate_question).visibility = View.VISIBLE
                            }
                        }

                        override fun onFailure(errorText: String) {
                            if (isAdded) {
                                LoadingDialog.dismissDialog()
                                Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }
        }
    }
    /**
     * Layout that BaseFragment inflates for this screen.
     */
    override fun getLayoutResId(): Int { return R.layout.fragment_daily }

    /**
     * Builds the snapping list, the presenters and dark styling, loads the starting word and
     * finally asks for notification permission.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        // LinearSnapHelper settles each fling on the example nearest the centre of the list.
        val snapHelper: SnapHelper = LinearSnapHelper()
        requireView().findViewById<RecyclerView>(R.id.list).isNestedScrollingEnabled = true
        snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.list))
         // Presenters and dark styling need the activity; when none is attached they are skipped
         // and loader stays null, so no word is loaded.
         activity?.let { act->
             loader = DailyPresenter(this, act)
             translator = TranslatePresenter(object : TranslateView {
                 override fun onTranslated(translation: Translation) {
                     // Results are applied only while the fragment is on screen.
                     if (isAdded && isResumed) {
                         LoadingDialog.dismissDialog()
                         // Setting exampleTranValue and notifying that row makes ExampleAdapter
                         // bind the translation instead of its placeholder.
                         examples[selectedPosition].exampleTranValue = translation.translatedTextValue
                         adapter?.notifyItemChanged(selectedPosition)
                     }
                 }
                 override fun onError(throwable: Throwable) {
                     activity?.let { activity ->
                         LoadingDialog.dismissDialog()
                         AppUtils.showErrorToast(throwable, activity)
                     }
                 }
             })

        // Read here at setup; each translate action reads it again before use.
        currentLanguage = appPreferences.selectedLanguage()
        // The starting word comes from the counter of the chosen module.
        if(!appPreferences.isDailyEnabled)
            loader?.showDailyWord(appPreferences.getAcademicWordId())
        else
            loader?.showDailyWord(appPreferences.getGeneralWordId())
        // Dark styling is applied once here; a later change to Keys.darkMode needs the view to
        // be recreated.
        if(Keys.darkMode){
            requireView().findViewById<RelativeLayout>(R.id.rv_container_word_question).setBackgroundColor(ContextCompat.getColor(act,R.color.bg_black))
            requireView().findViewById<LinearLayout>(R.id.container_view_bottom).setBackgroundResource(R.drawable.bg_rounded_bottom_dark)

            AppUtils.getDrawableById(act, R.drawable.bg_rounded_top_dark)?.let {
                requireView().findViewById<LinearLayout>(R.id.container_view_top).background = it
            }
        }
         }
        requestNotificationPermission()

    }

    /**
     * Adds nothing to BaseFragment's teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
