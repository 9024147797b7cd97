/*
 * Starts the word-list and favourites activities directly by intent and checks their lists under
 * Robolectric. Before each test Spanish is stored as the target language and the shared
 * text-to-speech state is reset, so speech and translation start fresh. checkRows then checks
 * three things on each screen: that the rows match the database, that a play tap speaks the row's
 * word once the engine reports success, and that a translate tap opens a dialog whose translation
 * appears asynchronously.
 */
package ielts.vocabulary

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.builder.R
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.function.vocab_v2.ListWordActivity
import ielts.vocabulary.function.vocab_v2.VocabFavoriteActivity
import ielts.vocabulary.model.Language
import ielts.vocabulary.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Screens of another version that nothing in the program starts: started by intent. */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    /**
     * The Robolectric application context, used for preferences, the database and intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun spanishAndAFreshSpeechEngine() {
        // Spanish must be stored before any screen starts, because the translations expected below
        // are Spanish.
        AppPreferences(app).setLanguage(Language("es", "Spanish", "es"))
        Screens.resetTts()
    }

    /**
     * Robolectric does not lay out views on its own. The list is measured and laid out at a fixed
     * 1080 by 1920 so view holders get bound, and the view holder at the given adapter position is
     * returned. The !! fails if that row was not bound.
     */
    private fun row(screen: AppCompatActivity, position: Int): View {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The rows show [words]; a row's play button voices its word, its translate button shows the translation. */
    private fun checkRows(screen: AppCompatActivity, words: List<String>, dialogTag: String, translated: String) {
        assertEquals(words.size, screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // Only the first three rows are compared, so words must hold at least three entries.
        for (i in 0..2) assertEquals(words[i], row(screen, i).findViewById<TextView>(R.id.tv_word).text.toString())
        Screens.click(row(screen, 1), R.id.btn_play)
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The engine's init callback is fired with SUCCESS by hand. The spoken text is read only
        // after that, so speaking is expected to follow a successful init.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(words[1], engine.lastSpokenText)
        Screens.click(row(screen, 0), R.id.btn_translate)
        val dialog = Screens.dialogView(screen, dialogTag)!!
        assertEquals(words[0], dialog.findViewById<TextView>(R.id.tv_source).text.toString())
        val answer = dialog.findViewById<TextView>(R.id.tv_translated)
        // The translation arrives asynchronously. The check polls up to 400 times, sleeping 100 ms
        // and idling the looper each time, which is about 40 seconds at most, and stops as soon as
        // the text is non-empty.
        for (wait in 1..400) if (answer.text.isEmpty()) { Thread.sleep(100); Screens.idle() }
        assertEquals(translated, answer.text.toString())
    }

    @Test
    fun listWordShowsTheLessonsOwnWordsAndVoicesAndTranslatesThem() {
        // The second lesson of a level: the level's words 21 to 40, those its test asks about
        val lesson = WordDatabase(app).getLessonsByLevel("Level A1", "Level A1").first { it.id == 2 }
        // An offset of 20 into the lesson's level gives the words expected for the second lesson.
        val words = WordDatabase(app).getWordsByLevel(20, lesson.level_lesson).map { it.word }
        // The lesson object is passed under the "LESSON" extra, as the screen expects.
        val screen = Screens.start(ListWordActivity::class.java, Intent(app, ListWordActivity::class.java).putExtra("LESSON", lesson))
        assertEquals("Level A1", screen.title)
        // The subtitle is the word-count label, a space, then the number of words.
        assertEquals(app.getString(R.string.label_number_word) + " " + words.size, screen.supportActionBar!!.subtitle)
        checkRows(screen, words, "WordFragment", "Fácil")
        // Without a lesson the screen stays empty
        assertNull(Screens.start(ListWordActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView).adapter)
    }

    @Test
    fun favoritesShowTheSavedWordsAndVoiceAndTranslateThem() {
        val screen = Screens.start(VocabFavoriteActivity::class.java)
        val saved = WordDatabase(app).getAllVocabulary()
        // The count label is the number of saved vocabulary entries followed by " Words".
        assertEquals("${saved.size} Words", screen.findViewById<TextView>(R.id.tvWordCount).text.toString())
        checkRows(screen, saved.map { it.word }, "translateDialogFragment", "Fecha límite")
    }
}
