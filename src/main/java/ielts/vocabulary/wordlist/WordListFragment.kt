/*
 * Shows one module's words in a RecyclerView, filled through IeltsWordPresenter, which calls back
 * through QuestionListChangeListener. setupViews asks the presenter for the module's words.
 * onQuestionsAdded and onQuestionsRemoved replace the whole list and build a new adapter, while
 * onQuestionsUpdated appends a further page. Only onQuestionsRemoved attaches the endless-scroll
 * listener, and its loads pass the current list size to the presenter. Tapping a word opens a
 * WordDetailFragment dialog for that word.
 */
package ielts.vocabulary.wordlist

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.clans.fab.FloatingActionMenu
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.callback.QuestionListChangeListener
import ielts.vocabulary.common.baseclass.BaseFragment
import ielts.vocabulary.common.baseclass.CategoryListener
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.model.Language
import ielts.vocabulary.presenter.IeltsWordPresenter
import ielts.vocabulary.scroll.EndlessScrollListener
import ielts.vocabulary.detail.WordAdapter
import ielts.vocabulary.detail.WordDetailFragment

class WordListFragment : BaseFragment(), QuestionListChangeListener,
    CategoryListener {
    private lateinit var language: Language
    private lateinit var adapter: WordAdapter
    private lateinit var presenter: IeltsWordPresenter
    /**
     * The list backing the adapter: whole-list callbacks point it at the presenter's list, and
     * update callbacks append to it.
     */
    private var words: ArrayList<IeltsWordEntity> = arrayListOf()
    /**
     * Read from the arguments that newInstance sets, so a recreated fragment keeps its module; a
     * fragment built directly lists general words.
     */
    private val moduleType: String get() = arguments?.getString(Keys.typeKey) ?: Keys.generalValue
    /**
     * learnedFilter and sortBy are passed unchanged to presenter.loadWords, and nothing in this
     * class changes them.
     */
    private var learnedFilter: Int = -1
    private var sortBy: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_list_vocabulary
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        language = appPreferences.targetLanguage
        // activity!! throws if the fragment is not attached when setupViews runs.
        presenter = IeltsWordPresenter(this, activity!!)
        requireView().findViewById<FloatingActionMenu>(ViewIds.fabMenu).visibility = View.GONE
        // The first load's result arrives through one of the QuestionListChangeListener methods
        // below.
        presenter.loadModuleWords(moduleType)
    }

    override fun onQuestionsAdded(arrWordLearned: ArrayList<IeltsWordEntity>) {
        words.clear()
        // The old list is emptied and the field then points at the new list, so later appends go
        // to the presenter's list.
        words = arrWordLearned

        // Only dark mode sets the root colour here; otherwise the layout's own background stays.
        if (Keys.darkMode)
            requireView().findViewById<RelativeLayout>(ViewIds.rootLayout).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.bg_black))
        // The empty image is toggled on every full load, so it hides again once words arrive.
        if (words.isEmpty())
            requireView().findViewById<ImageView>(ViewIds.emptyImage).visibility = View.VISIBLE
        else
            requireView().findViewById<ImageView>(ViewIds.emptyImage).visibility = View.GONE

        adapter = WordAdapter(words, this@WordListFragment)
        val manager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = manager
            setHasFixedSize(true)
            setItemAnimator(DefaultItemAnimator())
            adapter = this@WordListFragment.adapter
            // The refresh is posted so that it runs after the RecyclerView has taken the new
            // adapter and manager.
            post { this@WordListFragment.adapter.notifyDataSetChanged() }
        }
    }

    override fun onQuestionsRemoved(arrWord: ArrayList<IeltsWordEntity>) {
        words.clear()
        words = arrWord
        adapter = WordAdapter(arrWord, this@WordListFragment)
        val manager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = manager
            setHasFixedSize(true)
            setItemAnimator(DefaultItemAnimator())
            adapter = this@WordListFragment.adapter
            // Only this path adds a paging listener; it replaces any earlier one, so each scroll
            // triggers one load.
            clearOnScrollListeners()
            // The listener's load-more passes words.size, so paging continues from the end of this
            // list.
            addOnScrollListener(PagingScrollListener(manager))
        }
        adapter.notifyDataSetChanged()
    }

    override fun onQuestionsUpdated(arrWord: ArrayList<IeltsWordEntity>) {
        // Appends rather than replaces, and then refreshes the current adapter on the next frame;
        // the adapter must already exist from one of the whole-list callbacks.
        words.addAll(arrWord)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).post {
            adapter.notifyDataSetChanged()
        }
    }

    inner class PagingScrollListener(manager: LinearLayoutManager) :
        EndlessScrollListener(manager) {
        /**
         * The page number is ignored: the call passes words.size instead, so with 20 words shown
         * the presenter receives 20.
         */
        override fun onLoadMore(page: Int) {
            presenter.loadWords(learnedFilter, words.size, moduleType, sortBy)
        }
    }

    override fun showWordDetail(position: Int) {
        // position indexes the current words list, so it has to be within 0 until words.size.
        val detailFragment = WordDetailFragment().newInstance(words[position])
        detailFragment.show(childFragmentManager, "detailWordFragment")
    }

    companion object {
        /**
         * Use this instead of the constructor: the module is kept in the arguments, where
         * moduleType reads it, including after the system recreates the fragment.
         */
        fun newInstance(typeModule: String): WordListFragment {
            val fragment = WordListFragment()
            // Set in the arguments, so a fragment recreated by the system keeps its module.
            fragment.arguments = Bundle().apply { putString(Keys.typeKey, typeModule) }
            return fragment
        }
    }
}
