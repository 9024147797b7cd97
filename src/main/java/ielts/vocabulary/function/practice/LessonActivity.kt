/*
 * Shows the tests of one level as a two-column grid, opens a test when one is tapped, and records
 * the result when the screen comes back into view. The level index in the intent picks which two
 * level names the presenter loads, and the presenter answers through onLessons, which stores the
 * list and attaches the adapter. A tap stores the row in selectedPosition and clears the shared
 * Keys.lessonScore before TestActivity starts, so onResume can later match that score to the same
 * row. Saving a best score and unlocking the next test both go through the presenter.
 */
package ielts.vocabulary.function.practice

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.callback.LessonListener
import ielts.vocabulary.common.baseclass.BaseActivity
import ielts.vocabulary.common.baseclass.CategoryListener
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.function.vocab_v2.TestActivity
import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.model.Lesson
import ielts.vocabulary.model.Option
import ielts.vocabulary.presenter.LessonPresenter
import ielts.vocabulary.util.AppUtils
import ielts.vocabulary.util.DebugLog

class LessonActivity : BaseActivity(), LessonListener, CategoryListener {

    private lateinit var presenter: LessonPresenter
    private var selectedPosition = 0
    private lateinit var arrLesson: ArrayList<Lesson>


    /**
     * Maps the intent's level index to a pair of level names: 0 gives A1 and A2, 1 gives B1 and
     * B2, and 2 gives C1 and C2. Any other value loads nothing and keeps the default title.
     */
    private fun setupLevel() {
        val level = intent.getIntExtra(Keys.levelKey, 0)
        if (level == 0) {
            presenter.loadLessons("Level A1", "Level A2")
            title = "Level A1-A2"
        } else if (level == 1) {
            presenter.loadLessons("Level B1", "Level B2")
            title = "Level B1-B2"
        } else if (level == 2) {
            presenter.loadLessons("Level C1", "Level C2")
            title = "Level C1-C2"
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_lesson
    }

    /**
     * The presenter must exist before setupLevel runs, because setupLevel asks it for lessons and
     * its onLessons callback sets the adapter on the grid configured just above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        presenter = LessonPresenter(this, this)
        findViewById<RecyclerView>(ViewIds.rvLesson).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(ViewIds.rvLesson).setHasFixedSize(true)
        setupLevel()
        val adView = findViewById<AdView>(ViewIds.adView)
        AppUtils.loadBannerAd(this, adView)

        if (Keys.darkMode) {
            AppUtils.setSystemBarColors(this)
            findViewById<ConstraintLayout>(ViewIds.lessonContainer)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.black))
            val drawable =
                AppUtils.getDrawableById(this, R.drawable.bg_item_rect_black)
            drawable?.run { supportActionBar!!.setBackgroundDrawable(drawable) }
        }
    }

    /**
     * Clearing the shared score stops a later instance from reading a leftover result in onResume.
     */
    override fun onDestroy() {
        Keys.lessonScore = 0
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        DebugLog.instance.logContent("NUMBER CORRECT" + Keys.lessonScore)
        // Keep the best score of the finished test; a full score unlocks the next test
        if (arrLesson.isNotEmpty() && Keys.lessonScore > 0) {
            // Only a higher score is stored. With 12 saved and a new result of 15, the row and the
            // saved progress both become 15. A new result of 10 changes nothing.
            if (arrLesson[selectedPosition].numberCorrectValue < Keys.lessonScore) {
                arrLesson[selectedPosition].numberCorrect = Keys.lessonScore
                presenter.saveProgress(arrLesson[selectedPosition].id, Keys.lessonScore)
            }

            findViewById<RecyclerView>(ViewIds.rvLesson).adapter?.notifyItemChanged(selectedPosition)
            // Unlocking needs a full 20 and a following row. For example, 20 on row 3 of 10 sets
            // row 4's status to 1 and saves it, while 20 on the last row unlocks nothing.
            if (Keys.lessonScore == 20 && selectedPosition + 1 < arrLesson.size) {
                arrLesson[selectedPosition + 1].status = 1
                presenter.updateProgress(arrLesson[selectedPosition + 1].id)

                findViewById<RecyclerView>(ViewIds.rvLesson).adapter?.notifyItemChanged(
                    selectedPosition + 1
                )
            }
        }
    }

    override fun onCodeReceived(code: Int) {
        super.onCodeReceived(code)
    }

    override fun onQuestions(list: ArrayList<IeltsWordEntity>) {
        super.onQuestions(list)
    }

    override fun onOptions(list: ArrayList<Option>) {
        super.onOptions(list)
    }

    /**
     * The activity keeps the same list that the adapter shows, so edits made in onResume reach the
     * rows through notifyItemChanged.
     */
    override fun onLessons(arrLesson: ArrayList<Lesson>) {
        this.arrLesson = arrLesson
        findViewById<RecyclerView>(ViewIds.rvLesson).adapter =
            LessonAdapter(arrLesson, this)

    }

    /**
     * The score is cleared here so that onResume counts only a result set after this test starts.
     * The position, also sent as the offset, tells onResume which row to update.
     */
    override fun onLessonClick(position: Int) {
        Keys.lessonScore = 0
        selectedPosition = position
        val currentLesson = arrLesson[position]
        if (position + 1 <= arrLesson.size - 1) {
            val nextLesson = arrLesson[position + 1]
            startActivity(
                Intent(this, TestActivity::class.java)
                    .putExtra(Keys.lessonKey, currentLesson)
                    .putExtra(Keys.nextLessonKey, nextLesson)
                    .putExtra(Keys.offsetKey, position)
            )
        } else {
            // The last test has no next lesson, so it is passed as its own next one
            DebugLog.instance.logContent( "Lasted Test")
            startActivity(
                Intent(this, TestActivity::class.java)
                    .putExtra(Keys.lessonKey, currentLesson)
                    .putExtra(Keys.nextLessonKey, currentLesson)
                    .putExtra(Keys.offsetKey, position)
            )
        }

    }

}
