package ielts.vocabulary.common.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A Button in the app's Lato font.
 */
class CustomButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    init {
        FontLoader.getTypeface(context, typeface?.style ?: Typeface.NORMAL)?.let { typeface = it }
    }
}
