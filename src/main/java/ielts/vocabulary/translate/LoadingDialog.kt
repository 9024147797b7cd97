package ielts.vocabulary.translate

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import ielts.vocabulary.builder.R

/**
 * Holds at most one loading dialog at a time in a shared static field.
 */
class LoadingDialog {

    companion object LoadingHelper {

        private var dialog: Dialog? = null

        /**
         * Does nothing if show has never been called. The reference is dropped, so a dismissed
         * dialog does not keep its screen alive.
         */
        fun dismissDialog() {
            dialog?.dismiss() // Ensure we dismiss the dialog safely
            dialog = null
        }

        /**
         * Each call builds a new dialog and replaces the stored one, so an older dialog that is
         * still showing can no longer be dismissed here.
         */
        fun show(context: Context) {
            dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(true)
                setContentView(R.layout.dialog_loading)
            }

            // Setup dialog layout attributes
            dialog?.window?.apply {
                // Full-screen size with a transparent background, so only the dialog_loading
                // content is visible.
                val layoutParams = WindowManager.LayoutParams().apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                }
                attributes = layoutParams
                setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            }

            // Show the dialog if it's not already showing
            if (dialog?.isShowing == false) {
                dialog?.show()
            }
        }
    }
}
