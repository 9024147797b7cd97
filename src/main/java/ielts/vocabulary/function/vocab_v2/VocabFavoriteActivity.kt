/*
 * Lists the user's favorite words with a count, and handles each row's play and translate clicks
 * itself as the adapter's ItemActionListener. onCreate sets up the RecyclerView and binds a
 * WordAdapter to the still-empty wordList. It then fills that same list from QuestionRepository
 * and notifies the adapter, so the rows appear without rebinding. Finally it creates the
 * AudioPlayer, which onStop releases, and applies dark-mode styling.
 */
package ielts.vocabulary.function.vocab_v2

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.AppIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.BaseActivity
import ielts.vocabulary.common.baseclass.ItemActionListener
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.model.Word
import ielts.vocabulary.util.AppUtils
import ielts.vocabulary.utils.data.AudioPlayer
import ielts.vocabulary.data.db.QuestionRepository

class VocabFavoriteActivity : BaseActivity(), ItemActionListener {
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    private var questionRepository: QuestionRepository? = null
    /**
     * The adapter holds this same list, so it must be changed in place rather than reassigned, or
     * the adapter would keep showing the old list.
     */
    private var wordList = ArrayList<Word>()
    private var wordAdapter: WordAdapter? = null
    private var audioPlayer: AudioPlayer? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_favorite
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Favorites"

        setupRecyclerView()
        refreshAdapter()
        // Initialize Word Database
        questionRepository = QuestionRepository(this)
        // The words are added to the list the adapter already holds; they show only after the
        // notify below.
        wordList.addAll(questionRepository!!.favoriteWords)

        // Display number of favorite words
        (findCachedViewById(AppIds.ViewIds.tvWordCount) as CustomTextView).text = "${wordList.size} Words"

        // This notify is needed because refreshAdapter ran before the words were loaded; without
        // it the list would stay empty. The count text above reads "3 Words" for three favorites.
        wordAdapter?.notifyDataSetChanged()

        initAudioPlayer()

        // Nếu đang bật chế độ tối
        if (appPreferences.isDarkMode) {
            (findCachedViewById(AppIds.ViewIds.rootLayout) as ConstraintLayout).setBackgroundColor(
                ContextCompat.getColor(this, R.color.bg_black)
            )

            // Ẩn quảng cáo
            findCachedViewById(AppIds.ViewIds.adsContent)?.visibility = View.GONE

            // Thiết lập màu thanh Action Bar
            val drawable = AppUtils.getDrawableById(this, R.drawable.bg_item_rect_black)
            drawable?.let { supportActionBar!!.setBackgroundDrawable(it) }
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        (findCachedViewById(AppIds.ViewIds.recyclerView) as RecyclerView).layoutManager = layoutManager
    }

    private fun refreshAdapter() {
        // The adapter is created and attached only on the first call; later calls just redraw from
        // wordList.
        if (wordAdapter == null) {
            wordAdapter = WordAdapter(wordList, this)
            (findCachedViewById(AppIds.ViewIds.recyclerView) as RecyclerView).adapter = wordAdapter
        }
        wordAdapter?.notifyDataSetChanged()
    }

    override fun onPlayClick(position: Int) {
        val word = wordList[position]
        // Nothing plays while audioPlayer is null.
        audioPlayer?.let { player ->
            player.setSource(word.text)
            player.play()
        }
    }

    private fun initAudioPlayer() {
        audioPlayer = AudioPlayer(this)
        // The !! holds because audioPlayer was assigned on the line above.
        audioPlayer!!.prepare()
    }

    override fun onStop() {
        audioPlayer?.release()
        super.onStop()
    }

    override fun onTranslateClick(position: Int) {
        TranslateDialog.newInstance(
            wordList[position].text
        ).show(supportFragmentManager, "translateDialogFragment")
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedViewById(viewId: Int): View? {
        // Found views are cached; a null lookup returns early without being stored, so it is
        // retried on the next call.
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }
}
