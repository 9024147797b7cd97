/*
 * Lists the words of one module in a RecyclerView and loads more pages as the user scrolls. Each
 * request to IeltsWordPresenter carries learnedFilter, an offset, moduleType and sortBy. The
 * floating menu, the sort sheet and PagingScrollListener change these values before they ask
 * again. Results come back through the QuestionListChangeListener methods: onQuestionsAdded and
 * onQuestionsRemoved replace arrWords and build a new WordAdapter, while onQuestionsUpdated
 * appends to the current list. A tap on a row opens a WordDetailFragment for that word.
 */
package ielts.vocabulary.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.callback.QuestionListChangeListener
import ielts.vocabulary.common.baseclass.BaseActivity
import ielts.vocabulary.common.baseclass.BaseFragment
import ielts.vocabulary.common.baseclass.CategoryListener
import ielts.vocabulary.function.search.SearchActivity
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.presenter.IeltsWordPresenter
import ielts.vocabulary.scroll.EndlessScrollListener

class WordListFragment : BaseFragment, QuestionListChangeListener, CategoryListener, FilterCallback {


    /**
     * Assigned only in onQuestionsAdded and onQuestionsRemoved, so notifyAdapterChanged must not
     * run before one of them has delivered a result.
     */
    private lateinit var adapter: WordAdapter

    /**
     * Created in setupViews; the menu handlers and PagingScrollListener all call it, so they rely
     * on setupViews having run first.
     */
    private lateinit var presenter: IeltsWordPresenter

    /**
     * The same list object WordAdapter displays: full loads replace it by reference, and paging
     * appends to it in place.
     */
    private var arrWords: ArrayList<IeltsWordEntity> = ArrayList()

    /**
     * Read from the arguments that newInstance sets, so a fragment recreated by the system keeps
     * its module; without them it is Keys.generalValue.
     */
    private val moduleType get() = arguments?.getString(Keys.typeKey) ?: Keys.generalValue
    /**
     * The learned filter of every load: it starts at -1, every word of the module; the
     * first-page button sets 0, the unlearned words only, and every sort choice asks with 0.
     */
    private var learnedFilter = -1
    /**
     * An empty value requests no sort order; sort choices set a column name, reload and first-page
     * clear it, and paging repeats whatever value is current.
     */
    private var sortBy = ""

    constructor() : super()

    companion object Factory {

        // The module type is stored in the arguments, so it is restored when the system recreates
        // the fragment.
        fun newInstance(typeModule: String): WordListFragment {
            val fragment = WordListFragment()
            fragment.arguments = Bundle().apply { putString(Keys.typeKey, typeModule) }
            return fragment
        }
    }


    private fun onSortClicked(view: View) {

        showSortDialog()
        requireView().findViewById<FloatingActionMenu>(ViewIds.id.fabMenuActions).close(true)
    }

    private fun onReloadClicked(view: View) {

        // Removes the old PagingScrollListener before reloading; a new one is attached only when
        // onQuestionsRemoved runs. learnedFilter is left as it was.
        requireView().findViewById<RecyclerView>(ViewIds.id.recyclerView).clearOnScrollListeners()
        sortBy = ""
        presenter.loadModuleWords(moduleType)
        requireView().findViewById<FloatingActionMenu>(ViewIds.id.fabMenuActions).close(true)

    }

    private fun onFirstPageClicked(view: View) {

        // The field and the request both use 0, so later paging keeps the same filter and not -1.
        learnedFilter = 0;
        sortBy = ""
        // Offset 0 asks for words from the first one again, so the next page starts after these.
        presenter.loadWords(0, 0, moduleType, sortBy)
        requireView().findViewById<FloatingActionMenu>(ViewIds.id.fabMenuActions).close(true)
    }

    private fun onSearchClicked(view: View) {

        // Passes the module under the same Keys.typeKey that this fragment reads from its own
        // arguments.
        startActivity(
            Intent(activity, SearchActivity::class.java).putExtra(Keys.typeKey, moduleType)
        )
    }

    private fun showSortDialog() {

        // The sheet reports the chosen index to onOptionSelected here; using childFragmentManager
        // ties the sheet to this fragment.
        val bottomSheetFragment = FilterBottomSheetFragment()
        bottomSheetFragment.setFilterCallback(this)
        bottomSheetFragment.show(childFragmentManager, "")

    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_list_vocabulary
    }

    override fun setupViews(savedInstanceState: Bundle?) {


        // The presenter has to exist before the first load below and before any button handler can
        // call it.
        presenter = IeltsWordPresenter(this, requireActivity())

        // The first load uses learnedFilter -1, offset 0 and an empty sortBy, which asks for all
        // of the module's words in no chosen order.
        presenter.loadWords(learnedFilter, 0, moduleType, sortBy)

        requireView().findViewById<FloatingActionButton>(ViewIds.id.sort).setOnClickListener {
            onSortClicked(it)
        }
        requireView().findViewById<FloatingActionButton>(ViewIds.id.reload).setOnClickListener {
            onReloadClicked(it)
        }

        requireView().findViewById<FloatingActionButton>(ViewIds.id.firstPage).setOnClickListener {
            onFirstPageClicked(it)
        }

        requireView().findViewById<FloatingActionButton>(ViewIds.id.search).setOnClickListener {
            onSearchClicked(it)
        }

        (activity as BaseActivity).showInterstitialAd()
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onQuestionsAdded(questions: ArrayList<IeltsWordEntity>) {

        arrWords.clear()

        // After this line the adapter and later paging share the list object that the presenter
        // delivered.
        arrWords = questions

        if (questions.isEmpty()) {
            requireView().findViewById<ImageView>(ViewIds.id.noDataFound).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.id.noDataFound).visibility = View.GONE
        }

        // Each full load builds a new adapter and layout manager, so the list starts again at its
        // top.
        adapter = WordAdapter(arrWords, this)
        val layoutManager = LinearLayoutManager(activity)

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter

        // The refresh is posted to run later on the main thread, and by then the new adapter is
        // already attached.
        recyclerView.post(::notifyAdapterChanged)
    }

    /**
     * Same rebuild as onQuestionsAdded, but it also attaches a PagingScrollListener in place of
     * any earlier one and does not change the empty-state image.
     */
    override fun onQuestionsRemoved(questions: ArrayList<IeltsWordEntity>) {

        arrWords.clear()

        arrWords = questions

        adapter = WordAdapter(arrWords, this)

        val layoutManager = LinearLayoutManager(activity)

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter

        // listen to Paging events
        val onScrollListener = PagingScrollListener(layoutManager, this)
        // Clearing first leaves exactly one paging listener. Without it, each full load would add
        // another, and one scroll would request the same next page several times.
        recyclerView.clearOnScrollListeners()

        recyclerView.addOnScrollListener(onScrollListener)

        adapter.notifyDataSetChanged()
    }

    override fun onOptionSelected(selectedIndex: Int) {

        // Only indices 0, 1 and 2 trigger a load; any other index does nothing. Each load passes
        // filter 0 but does not store it, so paging afterwards uses the field; on a fresh fragment
        // that is still -1.
        when (selectedIndex) {

            0 -> {

                sortBy = "word"
                presenter.loadWords(0, 0, moduleType, sortBy)


            }

            1 -> {

                sortBy = "language_level"
                presenter.loadWords(0, 0, moduleType, sortBy)
            }

            2 -> {

                sortBy = "part_of_speech"
                presenter.loadWords(0, 0, moduleType, sortBy)
            }
        }


    }

    override fun onQuestionsUpdated(questions: ArrayList<IeltsWordEntity>) {


        // Appends in place, so the adapter, which holds this same list, sees the new rows. For
        // example, with 20 words shown and 20 more received, the next onLoadMore asks from offset
        // 40.
        arrWords.addAll(questions)

        requireView().findViewById<RecyclerView>(ViewIds.id.recyclerView).post(::notifyAdapterChanged)


    }

    // Requests the next batch of words, starting after the ones already shown
    class PagingScrollListener(layoutManager: LinearLayoutManager?, fragment: WordListFragment) :
        EndlessScrollListener(layoutManager!!) {

        private var fragment: WordListFragment? = null

        init {
            this.fragment = fragment
        }

        /**
         * current_page is not used; the offset is the number of words already in arrWords, so each
         * request continues right after the last word shown.
         */
        override fun onLoadMore(current_page: Int) {

            fragment!!.presenter.loadWords(
                fragment!!.learnedFilter,
                fragment!!.arrWords.size,
                fragment!!.moduleType,
                fragment!!.sortBy
            )


        }
    }

    override fun onCategoryChanged(position: Int) {

        super.onCategoryChanged(position)
    }

    private fun notifyAdapterChanged() {

        // Reached through a bound reference, so a posted call notifies whichever adapter is
        // assigned when it finally runs.
        adapter.notifyDataSetChanged()
    }

    override fun showWordDetail(position: Int) {


        // The position indexes arrWords, the same list the adapter binds, so the detail shows the
        // tapped word.
        WordDetailFragment().newInstance(arrWords[position])
            .show(childFragmentManager, "detailWordFragment")


    }


}
