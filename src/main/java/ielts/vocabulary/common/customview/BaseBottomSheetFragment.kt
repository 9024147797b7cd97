/*
 * Gives bottom sheet dialogs a fixed theme and a view lookup cache. getTheme supplies the style
 * that onCreateDialog passes to BottomSheetDialog, and onDestroyView empties the cache so a
 * recreated view is looked up afresh.
 */
package ielts.vocabulary.common.customview

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ielts.vocabulary.builder.R

open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    open fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            // A null view or a failed lookup returns null and caches nothing.
            view?.findViewById(id) ?: return null
        }
    }

    open fun clearViews() {
        viewCache.clear()
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
