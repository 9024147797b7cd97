/*
 * Checks that each choice made on the settings screen reaches the code that reads it, not just the
 * radio buttons. Each test starts with Screens.launch, which runs the splash and picks a first-run
 * language. It then opens SettingActivity from Main's drawer through Screens.next, or directly
 * with Screens.start. Results are read from what Main and the word detail show or speak, from
 * stored values in Keys and AppPreferences, and from the intent the dark-mode switch sends.
 */
package ielts.vocabulary

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.function.setting.SettingActivity
import ielts.vocabulary.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun checked(activity: SettingActivity, id: Int) = activity.findViewById<RadioButton>(id).isChecked

    @Test
    fun settingsFromTheDrawerReachTheCodeThatReadsThem() {
        // TtsManager keeps its engine in statics. Clearing them makes this test's application
        // build its own TextToSpeech, so the shadow instance read below belongs to this test.
        Screens.resetTts()
        val main = Screens.launch()
        Screens.drawer(main, R.id.nav_setting)
        val settings = Screens.next(main, SettingActivity::class.java)
        // Turns off speaking on open and sound, and picks the Academic daily word, by clicking
        // each radio button as a user would.
        for (id in listOf(R.id.text_to_speech_disable, R.id.play_sound_disable, R.id.daily_word_academic))
            Screens.click(settings.window.decorView, id)
        // The daily word now comes from Academic and is spoken with the US accent
        Screens.drawer(main, R.id.nav_daily_word)
        val academic = WordDatabase(main).getWordById(101)!!.word
        assertEquals(academic, main.findViewById<TextView>(R.id.tv_question).text.toString())
        Screens.click(main.window.decorView, R.id.btn_sound)
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals(academic, engine.lastSpokenText)
        assertEquals(Locale.US, engine.currentLanguage)
        // A word's detail no longer speaks on opening
        val word = WordDatabase(main).getWordById(102)
        // MainActivity gets a word in the IELTS_PUSH extra and opens that word's detail under the
        // tag checked next.
        val pushed = Screens.start(MainActivity::class.java, Intent(main, MainActivity::class.java).putExtra("IELTS_PUSH", word))
        assertNotNull(Screens.dialogView(pushed, "detailWordFragment"))
        // lastSpokenText stays null only if nothing was spoken through the latest engine, so the
        // opened detail stayed silent.
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        // Opened again, the screen shows what was stored
        val again = Screens.start(SettingActivity::class.java)
        // A fresh settings screen must read all three choices back from storage.
        assertTrue(checked(again, R.id.text_to_speech_disable) && checked(again, R.id.play_sound_disable) && checked(again, R.id.daily_word_academic))
    }

    @Test
    fun darkModeIsStoredForMainAndRestartsIt() {
        val main = Screens.launch()
        // The first pass expects dark mode off on entry and turns it on. The second expects it on
        // and turns it off, so each pass also checks what the one before stored.
        for (dark in listOf(true, false)) {
            val settings = Screens.start(SettingActivity::class.java)
            assertEquals(!dark, checked(settings, R.id.darkmode_enable))
            Screens.click(settings.window.decorView, if (dark) R.id.darkmode_enable else R.id.darkmode_disable)
            // The screen does not recreate itself. It starts a fresh MainActivity with CLEAR_TASK
            // and NEW_TASK and finishes, which the next assertions check.
            val restart = shadowOf(settings).nextStartedActivity
            assertEquals(MainActivity::class.java.name, restart.component?.className)
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
            assertTrue(settings.isFinishing)
            val restarted = Screens.start(MainActivity::class.java, restart)
            assertEquals(dark, Keys.darkMode)
            val toolbar = (restarted.findViewById<Toolbar>(R.id.toolbar).background as? ColorDrawable)?.color
            // Dark mode shows as a black toolbar. A background that is not a ColorDrawable gives
            // null, which never equals black, so it counts as light.
            assertEquals(dark, toolbar == ContextCompat.getColor(main, R.color.black))
        }
    }

    @Test
    fun languagePickerStoresTheLanguageAndShowsItsNameAndFlag() {
        Screens.launch() // Spanish picked
        val settings = Screens.start(SettingActivity::class.java)
        val root = settings.window.decorView
        assertEquals("Spanish", root.findViewById<TextView>(R.id.ll_tv_language).text.toString())
        Screens.click(root, R.id.sl_language_container)
        Screens.clickRow(Screens.dialogView(settings, "")!!, R.id.recyclerView, 2)
        assertEquals("Catalan", root.findViewById<TextView>(R.id.ll_tv_language).text.toString())
        // The shadow records the resource the flag drawable was made from, so resource ids are
        // compared rather than pixels.
        assertEquals(R.drawable.flag_ca, shadowOf(root.findViewById<ImageView>(R.id.iv_flag).drawable).createdFromResId)
        assertEquals("ca", AppPreferences(settings).targetLanguage.languageValue)
    }
}
