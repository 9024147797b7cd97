/*
 * Hosts the two word-list pages in a ViewPager2 and keeps a PublicDraftView tab control in step
 * with it in both directions. Swiping to page 0 marks the public tab as selected, and any other
 * page clears it. Tapping the public or draft tab moves the pager to page 0 or 1. Both directions
 * rely on the adapter's order, where page 0 is general and page 1 is academic.
 */
package ielts.vocabulary.wordlist

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.BaseFragment
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.common.customview.PublicDraftView

class VocabularyPagerFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_vocabulary_v2
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The adapter and the page callback are attached only while the fragment has an activity;
        // the tab listener below is attached either way.
        activity?.let {
            requireView().findViewById<ViewPager2>(ViewIds.viewPager).adapter =
                VocabularyPagerAdapter(it)
            requireView().findViewById<ViewPager2>(ViewIds.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // setTabSelected(true) means page 0 is showing, and false covers page 1.
                    if (position == 0)
                        requireView().findViewById<PublicDraftView>(ViewIds.publicDraftView).setTabSelected(true)
                    else
                        requireView().findViewById<PublicDraftView>(ViewIds.publicDraftView).setTabSelected(false)
                }
            })
        }

        // Tab taps only change the pager's current item, and the page callback above then updates
        // the tab state.
        requireView().findViewById<PublicDraftView>(ViewIds.publicDraftView).setTabClickListener(object : PublicDraftView.TabClickListener {
            override fun onPublicSelected() {
                // Page 0 is the general-words list created by VocabularyPagerAdapter.
                requireView().findViewById<ViewPager2>(ViewIds.viewPager).currentItem = 0
            }

            override fun onDraftSelected() {
                // Page 1 is the academic-words list.
                requireView().findViewById<ViewPager2>(ViewIds.viewPager).currentItem = 1
            }
        })

        // Header and root backgrounds follow Keys.darkMode as read when the views are set up; a
        // later change is not applied until setup runs again.
        if (Keys.darkMode) {
            requireView().findViewById<FrameLayout>(ViewIds.headerLayout).setBackgroundResource(
                R.drawable.bg_rounded_bottom_dark
            )
            requireView().findViewById<RelativeLayout>(ViewIds.rootLayout).setBackgroundResource(R.color.bg_black)
        } else {
            requireView().findViewById<FrameLayout>(ViewIds.headerLayout).setBackgroundResource(
                R.drawable.bg_rounded_bottom_light
            )
            requireView().findViewById<RelativeLayout>(ViewIds.rootLayout).setBackgroundResource(R.color.white)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
