/*
 * Supplies the two pages of VocabularyTabsFragment. Page 0 lists Keys.generalValue words and page
 * 1 lists Keys.academicValue words, each in a WordListFragment created through newInstance, so the
 * module is kept when the page fragment is recreated.
 */
package ielts.vocabulary.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ielts.vocabulary.common.constants.Keys

class WordPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): Fragment {

        when (position) {

            0 -> {
                return WordListFragment.newInstance(Keys.generalValue)
            }

            1 -> {

                return WordListFragment.newInstance(Keys.academicValue)
            }
        }

        return null!!
    }

    override fun getItemCount(): Int {

        return 2
    }
}
