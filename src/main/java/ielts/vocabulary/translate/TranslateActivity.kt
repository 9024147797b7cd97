/*
 * Screen that loads a banner ad and shows four tabbed pages, all built for the same text. The text
 * comes from a process-text intent on API 23 and above, and is "hello" otherwise.
 * TranslatePagerAdapter builds the pages from that text, and configureTab labels the tabs in the
 * same order as the pages.
 */
package ielts.vocabulary.translate

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.BaseActivity
import ielts.vocabulary.util.AppUtils

class TranslateActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_translate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUtils.loadBannerAd(this, findViewById<AdView>(ViewIds.ADS_BANNER))
        val str: String
        // EXTRA_PROCESS_TEXT exists only from API 23 (M), so older devices and intents without
        // that extra use the default text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT) != null
        ) {
            str = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT).toString()
        } else {
            str = "hello"
        }

        findViewById<ViewPager2>(ViewIds.PAG_VIEWER).adapter = TranslatePagerAdapter(str, this)
        // Swiping is off, so the page changes only when a tab is tapped.
        findViewById<ViewPager2>(ViewIds.PAG_VIEWER).isUserInputEnabled = false

        TabLayoutMediator(findViewById<TabLayout>(ViewIds.TAB_LANG), findViewById<ViewPager2>(ViewIds.PAG_VIEWER)) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // With four pages and a limit of 4, every page stays alive once it has been created.
        findViewById<ViewPager2>(ViewIds.PAG_VIEWER).offscreenPageLimit = 4

    }

    private fun configureTab(tab: TabLayout.Tab, type: Int) {
        when (type) {
            0 -> tab.text = "Google Translate"
            1 -> tab.text = "Cambridge Online"
            2 -> tab.text = "Oxford Online"
            else -> tab.text = "Collins Online"
        }
    }
}
