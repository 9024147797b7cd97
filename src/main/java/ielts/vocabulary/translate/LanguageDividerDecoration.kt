package ielts.vocabulary.translate

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A line between the rows of the language list.
 */
class LanguageDividerDecoration(context: Context?) : DividerItemDecoration(context!!, VERTICAL)
