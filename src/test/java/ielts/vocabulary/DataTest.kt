package ielts.vocabulary

import org.robolectric.RuntimeEnvironment
import ielts.vocabulary.callback.LessonListener
import ielts.vocabulary.data.TranslateRequest
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.model.Language
import ielts.vocabulary.presenter.LessonPresenter
import ielts.vocabulary.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The code beneath the screens: the bundled data's rules, lesson progress, settings, translation. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = WordDatabase(context)

    @Test
    fun moduleAndLearnedFiltersAndPaging() {
        // Arguments are offset, module, learned filter and sort key; as asserted below, -1 takes
        // every word, 1 only learned words and 0 only unlearned ones.
        val general = db.getWordsForModule(0, "general", -1, "")
        assertEquals(30, general.size)
        assertTrue(general.all { it.ieltsModule == "general" })
        assertEquals(listOf("Level A1", "Level A2", "Level B1"), general.map { it.languageLevel }.distinct().take(3))
        // Pages hold 30 rows. From offset 30 only two rows remain, so the general module holds 32
        // words.
        assertEquals(2, db.getWordsForModule(30, "general", -1, "").size)
        assertTrue(db.getWordsForModule(0, "academic", -1, "").all { it.ieltsModule == "academic" })

        // Undone at the end so later lookups see the module with nothing learned.
        db.markWordLearned(general[0].id)
        assertEquals(listOf(general[0].id), db.getWordsForModule(0, "general", 1, "").map { it.id })
        assertFalse(db.getWordsForModule(0, "general", 0, "").any { it.id == general[0].id })
        assertEquals(1, db.countLearnedByModule("general"))
        assertEquals(0, db.countLearnedByModule("academic"))
        db.markWordNotLearned(general[0].id)
        assertTrue(db.getWordsForModule(0, "general", 1, "").isEmpty())
    }

    @Test
    fun sortSearchAndLookups() {
        // Sort key "word" returns rows in alphabetical order of the word.
        val words = db.getWordsForModule(0, "academic", -1, "word").map { it.word }
        assertEquals(words.sorted(), words)
        assertEquals(listOf("family"), db.searchWords("famil", "general").map { it.word })
        assertTrue(db.searchWords("famil", "academic").isEmpty())
        assertEquals("family", db.getWordById(1)!!.word)
        assertNull(db.getWordById(9999))
        // Level pages hold 20 rows, so Level A1 has 24 words: 20 from offset 0 and 4 from offset
        // 20.
        assertEquals(20, db.getWordsByLevel(0, "Level A1").size)
        assertEquals(4, db.getWordsByLevel(20, "Level A1").size)
        assertEquals(3, db.getRandomWords().size)
        assertTrue(db.getAllVocabulary().isNotEmpty())
    }

    @Test
    fun lessonsOfTwoLevelsAndTheirStoredProgress() {
        val lessons = db.getLessonsByLevel("Level A1", "Level A2")
        // Both bounds are inclusive and the rows come level by level: two A1 lessons, then one A2
        // lesson.
        assertEquals(listOf("Level A1", "Level A1", "Level A2"), lessons.map { it.level_lesson })
        val presenter = LessonPresenter(object : LessonListener {}, context)
        presenter.saveProgress(lessons[0].id, 17)
        // updateProgress unlocks a lesson (status 1) and leaves its score at 0.
        presenter.updateProgress(lessons[1].id)
        val stored = db.getLessonsByLevel("Level A1", "Level A2")
        assertEquals(listOf(17, 0, 0), stored.map { it.numberCorrect })
        assertEquals(1, stored[1].status)
    }

    @Test
    fun settingsCountersAndLanguage() {
        val prefs = AppPreferences(context)
        assertEquals(1, prefs.getGeneralWordId())
        assertEquals(101, prefs.getAcademicWordId())
        prefs.incrementGeneralWordId()
        assertEquals(2, prefs.getGeneralWordId())
        repeat(30) { prefs.incrementGeneralWordId() }
        // The general counter runs 1..32, one per general word. After 2 + 30 steps it stands at
        // 32, and the next step wraps it to 1.
        assertEquals(32, prefs.getGeneralWordId())
        prefs.incrementGeneralWordId()
        assertEquals(1, prefs.getGeneralWordId())

        assertFalse(prefs.hasLanguage())
        assertNull(prefs.selectedLanguage())
        // With no language stored, the target falls back to English.
        assertEquals("en", prefs.targetLanguage.language)
        prefs.setLanguage(Language("es", "Spanish", "es"))
        // A fresh instance reads the same value, so the choice is persisted and not held in
        // memory.
        assertEquals(Language("es", "Spanish", "es"), AppPreferences(context).targetLanguage)
        prefs.clearLanguage()
        assertNull(prefs.selectedLanguage())
    }

    @Test
    fun translatesThroughTheServiceAndReportsWhatItCannot() {
        assertEquals("ok:El estudiante quiere mejorar su vocabulario antes del examen.",
            translate("es", "The student wants to improve her vocabulary before the exam."))
        // A failed or impossible request, including a null target, arrives through onFailure and
        // not as an exception.
        assertTrue(translate("fr", "hello").startsWith("error:"))
        assertTrue(translate(null, "hello").startsWith("error:"))
    }

    private fun translate(target: String?, text: String): String {
        var result: String? = null
        TranslateRequest("en", target, text).execute(object : TranslateRequest.TranslateCallback {
            override fun onSuccess(translatedText: String) { result = "ok:$translatedText" }
            override fun onFailure(errorText: String) { result = "error:$errorText" }
        })
        // execute answers asynchronously, so this waits until one of the callbacks has set the
        // result.
        Screens.await { result != null }
        return result!!
    }
}
