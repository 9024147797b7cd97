/*
 * Feeds a two-page ViewPager2 in which page 0 lists general words and page 1 lists academic words.
 * Each page is built through WordListFragment.newInstance.
 */
package ielts.vocabulary.wordlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ielts.vocabulary.common.constants.Keys

class VocabularyPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
    override fun createFragment(position: Int): Fragment {
        var fragment:Fragment? = null
        when (position) {
            0 -> fragment = WordListFragment.newInstance(Keys.generalValue)
            1 -> fragment = WordListFragment.newInstance(Keys.academicValue)
        }
        // Only positions 0 and 1 set a fragment, which matches the item count of 2.
        return fragment!!
    }

    override fun getItemCount(): Int {
        return 2
    }
}
