/*
 * Shows the words of one lesson, passed in the launching intent, as a scrollable list with play
 * and translate actions on each row. onCreate loads that lesson's words from QuestionRepository
 * into wordList. The WordAdapter and its click listener both read rows from wordList by position.
 * onCreate then loads the banner ad, applies dark-mode styling and, last, creates the AudioPlayer,
 * which onStop releases. Views are looked up through a small cache keyed by view id.
 */
package ielts.vocabulary.function.vocab_v2

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.AppIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.BaseActivity
import ielts.vocabulary.common.baseclass.ItemActionListener
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.model.Lesson
import ielts.vocabulary.model.Word
import ielts.vocabulary.util.AppUtils
import ielts.vocabulary.utils.data.AudioPlayer
import ielts.vocabulary.data.db.QuestionRepository
import com.google.android.gms.ads.AdView

class ListWordActivity : BaseActivity() {
    /**
     * Holds views already found by id; only non-null lookups are stored, and clearViewCache
     * empties it.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    private var questionRepository: QuestionRepository? = null
    private var lesson: Lesson? = null
    private var wordList = ArrayList<Word>()
    private var audioPlayer: AudioPlayer? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_list_words
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Initialize Word Database
        questionRepository = QuestionRepository(this)

        // Get lesson
        lesson = intent.getSerializableExtra(Keys.lessonKey) as Lesson?
        if (lesson != null) {
            // Title, subtitle and list are set only when the intent carried a lesson; without one
            // they stay unset, while the ad and dark-mode steps below still run.
            title = lesson!!.title
            wordList.addAll(
                questionRepository!!.getWordsByLesson(lesson!!.id)
            )
            // The subtitle is the label, a space, then the count, so 12 loaded words give the
            // label followed by " 12".
            supportActionBar!!.subtitle =
                getStringResource(R.string.label_number_word) + " " + wordList.size

            // Display list words
            val recyclerView = findCachedViewById(AppIds.ViewIds.recyclerView) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(this)

            val adapter = WordAdapter(wordList, object : ItemActionListener {
                override fun onPlayClick(position: Int) {
                    val word = wordList[position]
                    // The ?.let skips playback while audioPlayer is null.
                    audioPlayer?.let { player ->
                        player.setSource(word.text)
                        player.play()
                    }
                }

                override fun onTranslateClick(position: Int) {
                    TranslateDialog.newInstance(wordList[position].text)
                        .show(supportFragmentManager, "WordFragment")
                }
            })

            (findCachedViewById(AppIds.ViewIds.recyclerView) as RecyclerView).adapter = adapter
        }

        // Ads View
        AppUtils.loadBannerAd(
            this,
            findCachedViewById(AppIds.ViewIds.adsContent) as AdView
        )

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

        // The player is created last, after the adapter is attached; the listener reads
        // audioPlayer only when a row is clicked, so it picks up this instance.
        initAudioPlayer()
    }

    private fun initAudioPlayer() {
        audioPlayer = AudioPlayer(this)
        audioPlayer?.prepare()
    }

    override fun onStop() {
        audioPlayer?.release()
        super.onStop()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedViewById(viewId: Int): View? {
        // getOrPut stores a view once it is found; when findViewById yields null, the non-local
        // return exits with null before anything is stored, so a later call looks the view up
        // again.
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }
}
