/*
 * Runs a word search screen. Each non-empty edit of the input box goes into a PublishSubject
 * through SearchTextWatcher. It is debounced for 600 ms, trimmed and handed to SearchPresenter
 * together with the module type read from the launching intent. The keyboard's search key instead
 * searches at once with the untrimmed text. Results come back through onQuestionsLoaded, which
 * replaces words, and updateAdapter rebuilds the list adapter from that field. Tapping a row goes
 * through showWordDetail, which opens a detail dialog for the word at that index. onCreate must
 * create wordSearcher before typing can search, and onDestroy disposes the text stream.
 */
package ielts.vocabulary.function.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import ielts.vocabulary.builder.R
import ielts.vocabulary.callback.OptionListener
import ielts.vocabulary.common.baseclass.BaseActivity
import ielts.vocabulary.common.baseclass.CategoryListener
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.util.AppUtils
import ielts.vocabulary.util.DebugLog
import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.model.Language
import ielts.vocabulary.presenter.SearchPresenter
import ielts.vocabulary.translate.LanguageSelectionHost
import ielts.vocabulary.detail.WordAdapter
import ielts.vocabulary.detail.WordDetailFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_search.*
import java.util.concurrent.TimeUnit

class SearchActivity : BaseActivity(), OptionListener, CategoryListener, LanguageSelectionHost {

    /**
     * Holds the debounced text-change stream so that onDestroy can dispose it.
     */
    private var searchSubscription: Disposable? = null
    private var adapter : WordAdapter? = null
    /**
     * Current results shown by the list. onQuestionsLoaded replaces it as a whole, and
     * showWordDetail indexes it directly.
     */
    private var words = ArrayList<IeltsWordEntity>()
    /**
     * Module type sent with every search; onCreate overwrites this default with the intent extra.
     */
    private var moduleType = Keys.generalValue
    private var wordSearcher : SearchPresenter? = null
    private var language: Language? = null

    override fun getLayoutResId() = R.layout.activity_search

    /**
     * Every string pushed into the subject comes from SearchTextWatcher, which emits only
     * non-empty text. A PublishSubject has no replay, so edits made before the subscription in
     * onCreate are not delivered.
     */
    fun observeTextChanges(editText: EditText): Observable<String> {
        val subject = PublishSubject.create<String>()
        editText.addTextChangedListener(SearchTextWatcher(subject, this))
        return subject
    }

    /**
     * Builds a fresh adapter around whatever list words refers to at the moment of the call, so it
     * shows the latest results only if onQuestionsLoaded has already run.
     */
    internal fun updateAdapter(){
        adapter = WordAdapter(words, this)
        recyclerView.adapter = adapter
    }

    /**
     * Does nothing until onCreate has created wordSearcher.
     */
    private fun search(query: String){
        this.wordSearcher?.searchWords(query, moduleType)
    }

    override fun onQuestionsLoaded(arrWord: ArrayList<IeltsWordEntity>) {
        this.words = arrWord
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.loadBannerAd(this, adView)

        moduleType = intent.getStringExtra(Keys.typeKey).toString()
        language = appPreferences.targetLanguage
        wordSearcher = SearchPresenter(this, this)

        edt_search_input.isSelected = true
        edt_search_input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key runs the search at once and returns true to consume the event;
                // any other action returns false so the editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v != null) {
                        search(v.getText().toString())
                        updateAdapter()
                    }
                    return true
                }
                return false
            }

        })

        // Debounced search on the typed text; the list is rebuilt on the main thread
        searchSubscription = observeTextChanges(edt_search_input)
            .debounce(600, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .map { kw ->
                DebugLog.logWithTag("DATA", kw)
                // Typing c, a, t with gaps under 600 ms emits only "cat", 600 ms after the last
                // key. search returns Unit, so map passes Unit downstream and the subscriber uses
                // it only as a signal to rebuild the adapter. An error is printed and ends the
                // stream, after which typing no longer triggers searches.
                search(kw.trim())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateAdapter() }, { e -> e.printStackTrace() })

        // setHasFixedSize tells RecyclerView that its own size does not change with the adapter's
        // content.
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Dark mode gives the list a black background, matching the dark colours used in
        // settings.
        if (Keys.darkMode) recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing detaches the subscriber, so no debounced search or adapter rebuild runs after
        // the activity is destroyed.
        if (null != searchSubscription) searchSubscription!!.dispose()
    }

    /**
     * position is used directly as an index into words, so it must lie within the list's current
     * size.
     */
    override fun showWordDetail(position: Int) {
        val fragment = WordDetailFragment()
        val word = words[position]
        fragment.newInstance(word).show(supportFragmentManager, "detailWordFragment")
    }

    /**
     * Callback from the language host; it only stores the choice.
     */
    override fun applyLanguage(language: Language) {
        this.language = language
    }
}
