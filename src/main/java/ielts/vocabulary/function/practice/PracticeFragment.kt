/*
 * Shows the practice screen with three level buttons. Each button opens LessonActivity with a
 * level index of 0, 1 or 2, which LessonActivity turns into the A, B or C pair of levels.
 * Dark-mode styling is applied before the click handlers are set. Both happen in setupViews, which
 * needs the fragment's view to exist because every lookup goes through requireView.
 */
package ielts.vocabulary.function.practice

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.BaseFragment
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.util.AppUtils

class PracticeFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_practice
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Dark mode switches the screen to a black background with white-bordered buttons.
        if (Keys.darkMode) {
            // One black color is resolved once and reused for all three nested layouts, so no
            // layer of the screen shows its light background.
            val colorBlack = ContextCompat.getColor(activity!!, R.color.black)
            requireView().findViewById<RelativeLayout>(ViewIds.practiceContainer)
                .setBackgroundColor(colorBlack)

            requireView().findViewById<RelativeLayout>(ViewIds.practiceBackground)
                .setBackgroundColor(colorBlack)

            requireView().findViewById<RelativeLayout>(ViewIds.practiceContent)
                .setBackgroundColor(colorBlack)
            val drawable =
                AppUtils.getDrawableById(
                    activity!!,
                    R.drawable.bg_edt_border_white
                )
            // Each button gets its own copy of the drawable, so a state change on one stays there.
            drawable?.run {
                // Button A takes the drawable itself, while B and C get new instances from its
                // constant state. If that state is null, their background is cleared.
                requireView().findViewById<CustomTextView>(ViewIds.btnLevelA).background =
                    drawable
                requireView().findViewById<CustomTextView>(ViewIds.btnLevelB).background =
                    constantState?.newDrawable()
                requireView().findViewById<CustomTextView>(ViewIds.btnLevelC).background =
                    constantState?.newDrawable()
            }


        }
        requireView().findViewById<CustomTextView>(ViewIds.btnLevelA).setOnClickListener {
            startActivity(
                Intent(activity!!, LessonActivity::class.java).putExtra(
                    Keys.levelKey,
                    0
                )
            )
        }
        requireView().findViewById<CustomTextView>(ViewIds.btnLevelB).setOnClickListener {
            startActivity(
                Intent(activity!!, LessonActivity::class.java).putExtra(
                    Keys.levelKey,
                    1
                )
            )
        }
        requireView().findViewById<CustomTextView>(ViewIds.btnLevelC).setOnClickListener {
            startActivity(
                Intent(activity!!, LessonActivity::class.java).putExtra(
                    Keys.levelKey,
                    2
                )
            )
        }
    }


    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
