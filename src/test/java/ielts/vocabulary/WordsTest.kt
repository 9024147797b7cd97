/*
 * Covers the word screens reached from Main and from search. Each visible result is checked
 * against the word database, stored preferences or the TextToSpeech shadow. Most tests start with
 * Screens.launch, which picks Spanish, so translations are expected in Spanish. Drawer fragments
 * are found by the tag f0, and a word's detail by the tag detailWordFragment in whichever fragment
 * manager hosts it. Translation and search answer from other threads, so the tests poll with
 * Screens.await before asserting.
 */
package ielts.vocabulary

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.detail.WordDetailFragment
import ielts.vocabulary.function.search.SearchActivity
import ielts.vocabulary.model.Language
import ielts.vocabulary.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/** The word screens: daily word, word detail, vocabulary lists, learned words, search. */
@RunWith(RobolectricTestRunner::class)
class WordsTest {

    /**
     * Reads the text last spoken through the most recently created TextToSpeech engine.
     */
    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance() as TextToSpeech).lastSpokenText

    private fun text(root: View, id: Int) = root.findViewById<CustomTextView>(id).text.toString()

    /**
     * Chooses a drawer item, then lays the whole window out at 1080 by 1920 so lists bind their
     * rows, and idles. It returns the fragment tagged f0, and the non-null assertion fails the
     * test if nothing is shown under that tag.
     */
    private fun MainActivity.open(id: Int): Fragment {
        Screens.drawer(this, id)
        Screens.layout(window.decorView)
        Screens.idle()
        return supportFragmentManager.findFragmentByTag("f0")!!
    }

    /**
     * Null when no detail is open among the host's child fragments.
     */
    private fun detail(host: Fragment) = host.childFragmentManager.findFragmentByTag("detailWordFragment") as WordDetailFragment?

    @Test
    fun dailyWordNextSpeakAndTranslate() {
        val main = Screens.launch()
        val root = main.window.decorView
        // Next marks the shown word learned, so word 1 then has isLearned 1, and moves on to the
        // next daily word, house.
        Screens.click(root, R.id.btn_next)
        assertEquals(1, WordDatabase(main).getWordById(1)!!.isLearned)
        assertEquals("house", text(root, R.id.tv_question))

        Screens.click(root, R.id.btn_sound)
        assertEquals("house", spoken())
        Screens.click(root, R.id.btn_translate_meaning)
        // The meaning translation arrives from another thread. Polling until the view has text
        // keeps the assertion from reading it empty.
        Screens.await { text(root, R.id.tv_translate_meaning).isNotEmpty() }
        assertEquals("Un edificio donde las personas viven", text(root, R.id.tv_translate_meaning))
        Screens.row(root, R.id.list, 0).findViewById<View>(R.id.btn_translate).performClick()
        // The row is looked up again on each poll because Screens.row lays the list out anew. The
        // placeholder Translate..... means the request is still open.
        Screens.await { text(Screens.row(root, R.id.list, 0), R.id.tv_example_translate) != "Translate....." }
        assertTrue(text(Screens.row(root, R.id.list, 0), R.id.tv_example_translate).contains("casa", ignoreCase = true))

        // Once the target language is English, the example's translate button answers with the
        // duplicate-language toast.
        AppPreferences(main).setLanguage(Language("en", "English", "en"))
        Screens.row(root, R.id.list, 1).findViewById<View>(R.id.btn_translate).performClick()
        assertEquals(main.getString(R.string.cant_select_duplicate_lang), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dailyWordFollowsTheAcademicModuleChosenInSettings() {
        val main = Screens.launch()
        // With the daily word turned off, a newly started MainActivity shows the academic word,
        // starting at study. Next moves to word 102 and stores 102 as the academic position.
        AppPreferences(main).isDailyEnabled = false
        val academic = Screens.start(MainActivity::class.java)
        val root = academic.window.decorView
        assertEquals("study", text(root, R.id.tv_question))
        Screens.click(root, R.id.btn_next)
        assertEquals(WordDatabase(main).getWordById(102)!!.word, text(root, R.id.tv_question))
        assertEquals(102, AppPreferences(main).getAcademicWordId())
    }

    @Test
    fun wordDetailStepsExamplesTogglesLearnedSharesAndTranslates() {
        val main = Screens.launch()
        val list = main.open(R.id.nav_vocabulary)
        // Row 1 opens its detail in the list fragment's child manager, and opening it speaks the
        // word at once.
        Screens.clickRow(list.requireView(), R.id.recyclerView, 1)
        val dialog = detail(list)!!
        val view = dialog.requireView()
        assertEquals("house", text(view, ViewIds.tvWord))
        assertEquals("house", spoken())
        // Each click shows the following example. After the last one the button reads the done
        // label, and one more click dismisses the dialog, as checked at the end.
        Screens.click(view, ViewIds.btnNextExample)
        assertEquals(WordDatabase(main).getWordById(2)!!.example_2, text(view, ViewIds.tvExample))
        Screens.click(view, ViewIds.btnNextExample)
        assertEquals(main.getString(R.string.label_done), text(view, ViewIds.btnNextExample))
        // The last example a word has can still be translated
        Screens.click(view, ViewIds.imgTranslateExample)
        Screens.await { text(view, ViewIds.tvExampleTranslated).isNotEmpty() }
        assertTrue(text(view, ViewIds.tvExampleTranslated).contains("casa", ignoreCase = true))

        // Mark learned toggles: the first click stores isLearned 1 and relabels the button, and
        // the second clears it back to 0.
        Screens.click(view, ViewIds.btnMarkLearned)
        assertEquals(1, WordDatabase(main).getWordById(2)!!.isLearned)
        assertEquals(main.getString(R.string.lable_remove_learned), text(view, ViewIds.btnMarkLearned))
        Screens.click(view, ViewIds.btnMarkLearned)
        assertEquals(0, WordDatabase(main).getWordById(2)!!.isLearned)

        Screens.click(view, ViewIds.btnShare)
        // Share starts a chooser, so the shared text is read from the intent wrapped in
        // EXTRA_INTENT.
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("house\nMeaning: "))
        Screens.click(view, ViewIds.tvWord)
        Screens.await { text(view, ViewIds.tvWordTranslated).isNotEmpty() }
        // Casa follows from the Spanish picked at launch.
        assertEquals("Casa", text(view, ViewIds.tvWordTranslated))

        Screens.click(view, ViewIds.btnNextExample)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun vocabularyPagesSortsAndSearchesAModule() {
        val main = Screens.launch()
        val list = main.open(R.id.nav_vocabulary)
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list starts with 30 rows. Laying out row 29, the last one, and idling brings the
        // count to 32, so reaching the end loads more.
        assertEquals(30, recycler.adapter!!.itemCount)
        Screens.row(list.requireView(), R.id.recyclerView, 29)
        Screens.idle()
        assertEquals(32, recycler.adapter!!.itemCount)

        Screens.click(list.requireView(), R.id.sort)
        // The sort sheet has an empty tag in the list's child manager. Its first option must leave
        // the rows in ascending word order, checked against a sorted copy of each laid-out row's
        // text.
        val sheet = list.childFragmentManager.findFragmentByTag("") as androidx.fragment.app.DialogFragment
        Screens.click(sheet.requireView(), R.id.firstFilterOption)
        val words = (0 until recycler.adapter!!.itemCount).map { text(Screens.row(list.requireView(), R.id.recyclerView, it), R.id.tv_word) }
        assertEquals(words.sorted(), words)

        Screens.click(list.requireView(), R.id.search)
        // Search is started with the general module type, the same one the search test below
        // builds its screen with.
        assertEquals(Keys.generalValue, shadowOf(main).nextStartedActivity.getStringExtra(Keys.typeKey))
    }

    @Test
    fun learnedTabListsTheWordsMarkedLearned() {
        val main = Screens.launch()
        // Two words are marked learned, yet this tab is expected to list only word 3.
        WordDatabase(main).markWordLearned(3)
        WordDatabase(main).markWordLearned(103)
        val learned = main.open(R.id.nav_learned)
        val recycler = learned.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, recycler.adapter!!.itemCount)
        assertEquals(WordDatabase(main).getWordById(3)!!.word, text(Screens.row(learned.requireView(), R.id.recyclerView, 0), R.id.tv_word))
    }

    @Test
    fun searchShowsTheModuleWordsAsYouTypeAndOpensOne() {
        // Built here rather than through Screens.start so the controller is kept for recreate
        // below.
        val screen = Robolectric.buildActivity(SearchActivity::class.java, Intent().putExtra(Keys.typeKey, Keys.generalValue)).setup()
        val search = screen.get()
        val input = search.findViewById<EditText>(R.id.edt_search_input)
        val recycler = search.findViewById<RecyclerView>(R.id.recyclerView)
        input.setText("hous")
        // Results for the typed text come from another thread, so the test waits for the first row
        // and then expects house alone for hous.
        Screens.await { (recycler.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("house"), (0 until recycler.adapter!!.itemCount).map { text(Screens.row(search.window.decorView, R.id.recyclerView, it), R.id.tv_word) })

        input.setText("")
        // An empty query submitted from the keyboard lists a full first page of 30 words, whose
        // first row is family.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(30, recycler.adapter!!.itemCount)
        assertNull(search.supportFragmentManager.findFragmentByTag("detailWordFragment"))
        Screens.clickRow(search.window.decorView, R.id.recyclerView, 0)
        assertEquals("family", text((search.supportFragmentManager.findFragmentByTag("detailWordFragment") as WordDetailFragment).requireView(), ViewIds.tvWord))

        // The system recreates the screen, and with it the open word
        val again = screen.recreate().get()
        Screens.idle()
        assertEquals("family", text((again.supportFragmentManager.findFragmentByTag("detailWordFragment") as WordDetailFragment).requireView(), ViewIds.tvWord))
    }
}
