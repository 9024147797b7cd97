/*
 * Drives the dictionary screen under Robolectric, reached from the main drawer, the options menu,
 * or a text-processing intent from another app. Each tab's WebView is read through its shadow to
 * check the URL loaded for the looked-up word.
 */
package ielts.vocabulary

import android.content.Intent
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ielts.vocabulary.builder.R
import ielts.vocabulary.translate.TranslateActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DictionaryTest {

    /**
     * ViewPager2's fragment adapter tags each page fragment "f" plus its item id, and by default
     * the id is the position. The page is found that way and the last URL its WebView loaded is
     * returned. The !! fails the test if that page was never created.
     */
    private fun pageUrl(dictionary: TranslateActivity, position: Int) =
        shadowOf(dictionary.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
            .findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun drawerOpensTheDictionaryAndEachTabShowsHelloInItsService() {
        val main = Screens.launch() // Spanish picked
        Screens.drawer(main, R.id.nav_dictionary)
        val dictionary = Screens.next(main, TranslateActivity::class.java)
        val tabs = dictionary.findViewById<TabLayout>(R.id.tabLang)
        val pager = dictionary.findViewById<ViewPager2>(R.id.viewPager)
        val pages = listOf(
            "Google Translate" to "https://translate.google.com/?sl=en&tl=es&text=hello",
            "Cambridge Online" to "https://dictionary.cambridge.org/dictionary/english/hello",
            "Oxford Online" to "https://www.oxfordlearnersdictionaries.com/definition/english/hello",
            "Collins Online" to "https://www.collinsdictionary.com/dictionary/english/hello"
        )
        // Tabs are chosen out of order (2, 0, 3, 1), so each check depends on the tab just
        // selected rather than on moving forward one page at a time.
        for (tab in listOf(2, 0, 3, 1)) {
            tabs.getTabAt(tab)!!.select()
            // Lets the pager settle and the page load run before the current item is read.
            Screens.idle()
            // The selected tab index should have become the pager's current item, so the tab found
            // there must carry the expected service name.
            assertEquals(pages[tab].first, tabs.getTabAt(pager.currentItem)!!.text)
            assertEquals(pages[tab].second, pageUrl(dictionary, pager.currentItem))
        }
        // The options menu opens the same screen
        shadowOf(main).clickMenuItem(R.id.action_dictionary)
        assertEquals(TranslateActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun textSelectedInAnotherAppIsLookedUpInEveryTab() {
        val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
            .putExtra(Intent.EXTRA_PROCESS_TEXT, "look up")
        val dictionary = Screens.start(TranslateActivity::class.java, intent)
        // No language chosen yet: Google Translate gets the fallback target
        assertEquals("https://translate.google.com/?sl=en&tl=en&text=look%20up", pageUrl(dictionary, 0))
        // Pages 1 to 3 are the dictionary sites. Only their path ending is checked; the space in
        // "look up" appears encoded as %20.
        for (page in 1..3) assertEquals(true, pageUrl(dictionary, page)?.endsWith("/english/look%20up"))
    }
}
