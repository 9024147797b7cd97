/*
 * Checks the main screen's navigation under Robolectric. Drawer items either swap the fragment in
 * the container and set the title, or start another activity or intent. The first-run language
 * picker either stores the choice or, when dismissed, leaves no language stored and shows a toast.
 * The back button closes an open drawer first and only then shows the close dialog, whose buttons
 * rate the app or finish the activity.
 */
package ielts.vocabulary

import android.content.Intent
import androidx.drawerlayout.widget.DrawerLayout
import ielts.vocabulary.builder.R
import ielts.vocabulary.daily.DailyFragment
import ielts.vocabulary.detail.VocabularyTabsFragment
import ielts.vocabulary.function.practice.PracticeFragment
import ielts.vocabulary.function.setting.SettingActivity
import ielts.vocabulary.translate.TranslateActivity
import ielts.vocabulary.util.AppPreferences
import ielts.vocabulary.wordlist.VocabularyPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Main: the drawer, the options menu, the first-run language picker, the close dialog. */
@RunWith(RobolectricTestRunner::class)
class MainTest {

    /**
     * Opens the drawer item through the shared Screens helper.
     */
    private fun MainActivity.nav(id: Int) = Screens.drawer(this, id)

    /**
     * The fragment currently in the main container, or null if none has been added.
     */
    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun drawerAndOptionsMenuOpenEachScreen() {
        val main = Screens.launch()
        // Each entry pairs a drawer item with the fragment class it must show and the string
        // resource the activity title must match.
        for ((id, type, title) in listOf(
            Triple(R.id.nav_practice, PracticeFragment::class.java, R.string.practice),
            Triple(R.id.nav_vocabulary, VocabularyTabsFragment::class.java, R.string.vocabulary),
            Triple(R.id.nav_learned, VocabularyPagerFragment::class.java, R.string.learned),
            Triple(R.id.nav_daily_word, DailyFragment::class.java, R.string.daily))) {
            main.nav(id)
            assertEquals(type, main.shown()!!.javaClass)
            assertEquals(main.getString(title), main.title)
        }
        // These items leave the main screen, so each is checked through the next intent recorded
        // by the activity's shadow rather than through the container.
        main.nav(R.id.nav_dictionary)
        assertEquals(TranslateActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.nav(R.id.nav_setting)
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.nav(R.id.nav_send_feedback)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)
        main.nav(R.id.nav_rate_app)
        // Rate app opens the store page for the app's own package.
        assertEquals("market://details?id=ielts.vocabulary.builder", shadowOf(main).nextStartedActivity.dataString)

        shadowOf(main).clickMenuItem(R.id.action_dictionary)
        assertEquals(TranslateActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        shadowOf(main).clickMenuItem(R.id.action_invite_friend)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun firstRunPickerStoresTheLanguageOrAsksAgainWhenDismissed() {
        // languageRow = 1 picks Spanish in the picker, which must be stored with language code
        // "es" before the daily fragment appears.
        val main = Screens.launch(languageRow = 1)
        assertEquals("es", AppPreferences(main).selectedLanguage()!!.language)
        assertEquals(DailyFragment::class.java, main.shown()!!.javaClass)

        val again = Screens.start(MainActivity::class.java)
        // With a language already stored, a second start shows no picker dialog.
        assertNull(Screens.dialogView(again, ""))
        AppPreferences(again).clearLanguage()
        val asked = Screens.start(MainActivity::class.java)
        (asked.supportFragmentManager.findFragmentByTag("") as ielts.vocabulary.translate.LanguageDialogFragment).listener!!.onDismiss()
        Screens.idle()
        // Dismissing stores nothing, so the next start asks again.
        assertFalse(AppPreferences(asked).hasLanguage())
        assertEquals("Change language in Setting Menu!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backClosesTheDrawerThenAsksBeforeClosing() {
        val main = Screens.launch()
        val drawer = main.findViewById<DrawerLayout>(ViewIds.drawerLayout)
        // Opened without animation so the drawer is open at once, before back is pressed.
        drawer.openDrawer(android.view.Gravity.START, false)
        val before = ShadowDialog.getLatestDialog()
        main.onBackPressed()
        // Back with the drawer open must not create a dialog: the latest dialog is still the same
        // object.
        assertTrue(before === ShadowDialog.getLatestDialog())

        drawer.closeDrawer(android.view.Gravity.START, false)
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.btn_rate).performClick()
        // The rate button in the close dialog opens the same store page as the drawer item.
        assertEquals("market://details?id=ielts.vocabulary.builder", shadowOf(main).nextStartedActivity.dataString)
        // The rate click is expected to have closed the dialog, so back is pressed again to get a
        // fresh one whose close button finishes the activity.
        main.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_close).performClick()
        assertTrue(main.isFinishing)
    }
}
