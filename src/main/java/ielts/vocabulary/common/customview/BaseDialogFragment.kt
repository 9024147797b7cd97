package ielts.vocabulary.common.customview

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs.
 */
open class BaseDialogFragment : DialogFragment()
