/*
 * Builds one TranslateFragment per tab, all for the same source text.
 */
package ielts.vocabulary.translate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TranslatePagerAdapter(var source: String, activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // Each position maps to type position + 1 (0 gives 1, 3 gives 4). getItemCount limits
        // positions to 0–3, so the else branch serves only position 3.
        return when (position) {
            0 -> TranslateFragment.newInstance(source, 1)
            1 -> TranslateFragment.newInstance(source, 2)
            2 -> TranslateFragment.newInstance(source, 3)
            else -> TranslateFragment.newInstance(source, 4)
        }
    }

    override fun getItemCount(): Int {
        return 4
    }
}
