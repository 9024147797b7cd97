package ielts.vocabulary.common.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView in the app's Lato font, keeping the style (bold, italic) its layout asks for.
 */
class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        FontLoader.getTypeface(context, typeface?.style ?: Typeface.NORMAL)?.let { typeface = it }
    }
}
