/*
 * Shows two word lists in a ViewPager2 under a PublicDraftView tab bar and keeps the two in step
 * both ways: swiping sets the tab bar's selection, and tapping a tab moves the pager. The pages
 * come from WordPagerAdapter, and the tab strip and container backgrounds follow Keys.darkMode.
 */
package ielts.vocabulary.detail

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.BaseFragment
import ielts.vocabulary.common.customview.PublicDraftView
import ielts.vocabulary.common.constants.Keys

class VocabularyTabsFragment : BaseFragment() {

    override fun getLayoutResId(): Int {

        return R.layout.fragment_vocabulary_v2
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        // Everything is wired only while the fragment has an activity; when activity is null the
        // pager gets no adapter and no listeners.
        activity?.let {

            // The adapter is built on the activity, so FragmentStateAdapter keeps the page
            // fragments in the activity's fragment manager and lifecycle rather than this
            // fragment's.
            requireView().findViewById<ViewPager2>(ViewIds.id.vPager).adapter = WordPagerAdapter(it)
            requireView().findViewById<ViewPager2>(ViewIds.id.vPager)
                .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    // Position 0 passes true and every other position passes false, which matches
                    // the tab listener below: the public choice maps to page 0 and the draft
                    // choice to page 1.
                    override fun onPageSelected(position: Int) {
                        if (position == 0) {
                            requireView().findViewById<PublicDraftView>(ViewIds.id.tabLayout)
                                .setTabSelected(true)
                        } else {
                            requireView().findViewById<PublicDraftView>(ViewIds.id.tabLayout)
                                .setTabSelected(false)
                        }
                    }
                })

            requireView().findViewById<PublicDraftView>(ViewIds.id.tabLayout)
                .setTabClickListener(object : PublicDraftView.TabClickListener {
                    override fun onPublicSelected() {
                        // When this changes the page, onPageSelected above also fires, so the tab
                        // bar is updated for the new page as well.
                        requireView().findViewById<ViewPager2>(ViewIds.id.vPager).currentItem = 0
                    }

                    override fun onDraftSelected() {
                        requireView().findViewById<ViewPager2>(ViewIds.id.vPager).currentItem = 1

                    }
                })


            // The background is chosen once during setup; a later change to darkMode does not
            // show until the view is created again.
            if (Keys.darkMode) {

                requireView().findViewById<FrameLayout>(ViewIds.id.layoutTabs)
                    .setBackgroundResource(R.drawable.bg_rounded_bottom_dark)
                requireView().findViewById<RelativeLayout>(ViewIds.id.rlContainer)
                    .setBackgroundResource(R.color.bg_black)
            } else {
                requireView().findViewById<FrameLayout>(ViewIds.id.layoutTabs)
                    .setBackgroundResource(R.drawable.bg_rounded_bottom_light)
                requireView().findViewById<RelativeLayout>(ViewIds.id.rlContainer)
                    .setBackgroundResource(R.color.white)
            }


        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

}
