/*
 * Walks the practice flow under Robolectric: level choice, the lesson list, the 20-question test,
 * and the score returned to the list. TestActivity's private questions list is read by reflection
 * to learn each question's correct option, so a test can answer right or wrong on purpose. The
 * score passes back through the static Keys.lessonScore, which LessonActivity reads when it
 * resumes. That is why the lesson controller is paused before the test and resumed after it. The
 * same static is set by hand to simulate returned scores.
 */
package ielts.vocabulary

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.data.db.QuestionRepository
import ielts.vocabulary.function.practice.LessonActivity
import ielts.vocabulary.function.vocab_v2.TestActivity
import ielts.vocabulary.function.vocab_v2.TranslateDialog
import ielts.vocabulary.model.Question
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Practice: levels, lessons, the test, and the score that comes back and is stored. */
@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    /**
     * The four answer views in option order, so index 0 is option 1.
     */
    private val options = listOf(ViewIds.layoutOption1, ViewIds.layoutOption2, ViewIds.layoutOption3, ViewIds.layoutOption4)

    private fun text(root: View, id: Int) = root.findViewById<android.widget.TextView>(id).text.toString()

    /**
     * questions is private in TestActivity, so it is read by reflection. Renaming that field
     * breaks these tests.
     */
    @Suppress("UNCHECKED_CAST")
    private fun questions(test: TestActivity) =
        TestActivity::class.java.getDeclaredField("questions").apply { isAccessible = true }.get(test) as ArrayList<Question>

    /** Picks the right or a wrong option of the question on screen, then Check. */
    private fun answer(test: TestActivity, index: Int, right: Boolean) {
        // correctOption is 1-based.
        val correct = questions(test)[index].correctOption
        // The right answer is at index correct - 1. A wrong one is taken at correct % 4, the
        // option after the right one, wrapping around: correct 2 picks index 2 (option 3), and
        // correct 4 picks index 0 (option 1). It can never equal the right index.
        Screens.click(test.window.decorView, options[if (right) correct - 1 else correct % 4])
        Screens.click(test.window.decorView, ViewIds.btnCheck)
    }

    /**
     * Check turns into Next after answering, so a second click moves on. No Next is clicked after
     * question 20 (index 19), whose Check is where the result dialog is expected.
     */
    private fun finishTest(test: TestActivity, rightAnswers: Int) {
        for (i in 0 until 20) {
            answer(test, i, i < rightAnswers)
            if (i < 19) Screens.click(test.window.decorView, ViewIds.btnCheck)
        }
    }

    /**
     * setup() runs the activity through create, start and resume for the level passed under
     * Keys.levelKey.
     */
    private fun lessons(level: Int) =
        Robolectric.buildActivity(LessonActivity::class.java, Intent().putExtra(Keys.levelKey, level)).setup()

    /**
     * The score text on the lesson card at the given position.
     */
    private fun card(lessons: LessonActivity, position: Int) =
        text(Screens.row(lessons.window.decorView, ViewIds.rvLesson, position), R.id.tv_result)

    @Test
    fun aFullScoreComesBackIsStoredAndUnlocksTheNextLesson() {
        val main = Screens.launch()
        Screens.drawer(main, R.id.nav_practice)
        Screens.click(main.window.decorView, ViewIds.btnLevelA)
        val intent = shadowOf(main).nextStartedActivity
        // The controller is kept so that pause and resume can be driven by hand, as when the test
        // activity is covered and then closed.
        val controller = Robolectric.buildActivity(LessonActivity::class.java, intent).setup()
        val lessons = controller.get()
        assertEquals("Level A1-A2", lessons.title)
        assertEquals(3, lessons.findViewById<RecyclerView>(ViewIds.rvLesson).adapter!!.itemCount)
        assertEquals("Test 1", text(Screens.row(lessons.window.decorView, ViewIds.rvLesson, 0), R.id.tv_test_name))

        Screens.clickRow(lessons.window.decorView, ViewIds.rvLesson, 0)
        // Pausing here lets the later resume act as the return from the test.
        controller.pause()
        val test = Screens.next(lessons, TestActivity::class.java)
        val asked = questions(test)
        // The first lesson asks about the first 20 words (offset 0) of Level A1, in database
        // order.
        assertEquals(WordDatabase(test).getWordsByLevel(0, "Level A1").map { it.word }, asked.map { it.answer })
        assertEquals(asked[0].meaning, text(test.window.decorView, ViewIds.tvQuestion))
        finishTest(test, 20)
        val result = ShadowDialog.getLatestDialog()
        // 20 out of 20 is shown as "20/20  (100%)", with two spaces.
        assertEquals("20/20  (100%)", text(result.window!!.decorView, R.id.btn_caculator))
        result.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(test.isFinishing)

        // On resume the lesson list picks up the returned score and stores it.
        controller.resume()
        assertEquals("20/20", card(lessons, 0))
        val stored = WordDatabase(lessons).getLessonsByLevel("Level A1", "Level A2")
        assertEquals(20, stored[0].numberCorrect)
        // A full score sets the next lesson's status to 1.
        assertEquals(1, stored[1].status)
        // A freshly built list, which reads only the database, shows the same score, so the score
        // was stored and not just displayed.
        assertEquals("20/20", card(lessons(0).get(), 0))
    }

    @Test
    fun checkNextResultTryAgainReviewAndTranslate() {
        val lesson = WordDatabase(Screens.launch()).getLessonsByLevel("Level A1", "Level A2")[0]
        val test = Screens.start(TestActivity::class.java, Intent().putExtra(Keys.lessonKey, lesson))
        val root = test.window.decorView
        // For every question, the option at the correct position holds the answer and all four
        // options differ.
        assertTrue(questions(test).all { q ->
            listOf(q.option1, q.option2, q.option3, q.option4).let { it[q.correctOption - 1] == q.answer && it.distinct().size == 4 }
        })
        val repository = QuestionRepository(test)
        // Across 200 draws, the options loaded for a word never include that word.
        assertTrue((1..200).none { repository.loadOptions("family").contains("family") })

        answer(test, 0, false)
        assertEquals(test.getString(R.string.incorrect), text(root, ViewIds.tvResult))
        // After a wrong answer the translate link stays hidden. The later correct answer is
        // expected to make it clickable.
        assertEquals(View.GONE, root.findViewById<View>(ViewIds.tvTranslate).visibility)
        assertEquals("Next", text(root, ViewIds.btnCheck))
        Screens.click(root, ViewIds.btnCheck)
        assertEquals("Question 2/20", test.supportActionBar!!.subtitle)
        answer(test, 1, true)
        assertEquals(test.getString(R.string.correct), text(root, ViewIds.tvResult))
        Screens.click(root, ViewIds.tvTranslate)
        val translate = test.supportFragmentManager.findFragmentByTag("translateDialogFragment") as TranslateDialog
        assertEquals(questions(test)[1].answer, text(translate.requireView(), R.id.tv_source))

        // Picking a question from the list before the test ends only shows a tip toast.
        test.onQuestionSelected(0)
        assertEquals("Tip: Review your answer when finish all question!!", ShadowToast.getTextOfLatestToast())
        Screens.click(root, ViewIds.btnCheck)
        for (i in 2 until 20) {
            answer(test, i, true)
            if (i < 19) Screens.click(root, ViewIds.btnCheck)
        }
        // Only the first answer was wrong, so the score left in the static is 19.
        assertEquals(19, Keys.lessonScore)
        val result = ShadowDialog.getLatestDialog()
        assertEquals("19", text(result.window!!.decorView, R.id.tv_score))
        // Once the result is shown, picking question 1 reviews it and shows its earlier result.
        test.onQuestionSelected(0)
        assertEquals(test.getString(R.string.incorrect), text(root, ViewIds.tvResult))

        result.findViewById<View>(R.id.btn_try_again).performClick()
        Screens.idle()
        assertEquals("Question 1/20", test.supportActionBar!!.subtitle)
        // Try again clears every stored choice (0 means unanswered) and returns to question 1.
        assertTrue(questions(test).all { it.userChoice == 0 })
        assertEquals("Check", text(root, ViewIds.btnCheck))

        // Back asks for confirmation; the positive button finishes the test.
        test.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.idle()
        assertTrue(test.isFinishing)
    }

    @Test
    fun onlyABetterScoreIsKeptAndOnlyAFullScoreUnlocks() {
        Screens.launch()
        // The static score may still hold a value from an earlier test, so it is cleared before
        // the list first resumes.
        Keys.lessonScore = 0
        val controller: ActivityController<LessonActivity> = lessons(0)
        val lessons = controller.get()
        Screens.clickRow(lessons.window.decorView, ViewIds.rvLesson, 0)
        controller.pause()
        // A returned score of 15 is read on resume and stored for the clicked lesson.
        Keys.lessonScore = 15
        controller.resume()
        // A later, lower score of 12 must not replace the stored 15.
        Keys.lessonScore = 12
        controller.pause().resume()
        assertEquals("15/20", card(lessons, 0))
        val stored = WordDatabase(lessons).getLessonsByLevel("Level A1", "Level A2")
        assertEquals(listOf(15, 0, 0), stored.map { it.numberCorrect })
        // 15 is below 20, so the second lesson stays locked at status 0.
        assertEquals(0, stored[1].status)
    }
}
