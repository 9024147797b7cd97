/*
 * Shows a bottom sheet with three filter options and a close button. Picking an option sends its
 * index (0, 1 or 2) to the registered FilterCallback and then dismisses the sheet. The close
 * button only dismisses. The style is set in onCreate, the layout is inflated in onCreateView, and
 * the listeners are wired in onViewCreated. The callback lives only in a field set through
 * setFilterCallback and is not saved in arguments or state.
 */
package ielts.vocabulary.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ielts.vocabulary.ViewIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.common.customview.CustomButton
import ielts.vocabulary.common.customview.CustomTextView

class FilterBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the custom bottom sheet
        // theme to apply to it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.dialog_filter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CustomTextView>(ViewIds.firstFilterOption).setOnClickListener(View.OnClickListener {
            // Options report their order in the layout: first is 0, second is 1, third is 2; the
            // safe call means nothing is reported when no callback was set.
            callback?.onOptionSelected(0)
            dismiss()
        })

        view.findViewById<CustomTextView>(ViewIds.secondFilterOption).setOnClickListener(View.OnClickListener {
            callback?.onOptionSelected(1)
            dismiss()
        })

        view.findViewById<CustomTextView>(ViewIds.thirdFilterOption).setOnClickListener(View.OnClickListener {
            callback?.onOptionSelected(2)
            dismiss()
        })

        view.findViewById<CustomButton>(ViewIds.closeButton).setOnClickListener(View.OnClickListener {
            dismiss()
        })

        // Only dark mode changes the background; otherwise the layout's own background
        // stays.
        if (Keys.darkMode)
            view.findViewById<LinearLayout>(ViewIds.rootLayout).setBackgroundResource(R.drawable.bg_rounded_top_dark)
    }

    /**
     * Null until setFilterCallback is called, so callers must set it before the user can pick an
     * option.
     */
    private var callback: FilterCallback? = null

    fun setFilterCallback(callBackFilter: FilterCallback) {
        callback = callBackFilter
    }
}
