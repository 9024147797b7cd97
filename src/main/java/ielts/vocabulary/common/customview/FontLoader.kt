/*
 * Loads Lato typefaces from the assets fonts folder and keeps each one in a process-wide cache
 * keyed by file name. getTypeface maps a style to a file, and loadTypeface returns the cached
 * Typeface or creates and stores it.
 */
package ielts.vocabulary.common.customview

import android.content.Context
import android.graphics.Typeface
import java.util.HashMap

object FontLoader {

    // --- CACHE ---
    private val typefaceCache: HashMap<String, Typeface?> = HashMap()

    // --- CHOOSE FONT FILE BY STYLE ---

    private fun fontFileName(style: Int): String {
        val fileName: String
        // Any style other than BOLD or ITALIC, BOLD_ITALIC included, falls back to Lato.ttf.
        when (style) {
            Typeface.BOLD -> fileName = "Lato-Bold.ttf"
            Typeface.ITALIC -> fileName = "Lato-Italic.ttf"
            Typeface.NORMAL -> fileName = "Lato.ttf"
            else -> fileName = "Lato.ttf"
        }
        return fileName
    }

    // --- LOAD OR CACHE ---

    private fun loadTypeface(ctx: Context, fileName: String): Typeface? {
        var currentTypeface: Typeface? = typefaceCache.get(fileName)
        if (currentTypeface == null) {
            try {
                currentTypeface = Typeface.createFromAsset(ctx.assets, "fonts/$fileName")
            } catch (exc: Exception) {
                // A failed load returns null without caching, so the next call tries the asset
                // again.
                return null
            }

            typefaceCache.put(fileName, currentTypeface)
        }
        return currentTypeface
    }

    // --- PUBLIC GETTER ---

    fun getTypeface(ctx: Context, style: Int): Typeface? {
        return loadTypeface(ctx, fontFileName((style)))
    }
}
