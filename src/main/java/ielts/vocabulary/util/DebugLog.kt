package ielts.vocabulary.util

import android.util.Log
import ielts.vocabulary.BuildConfig

/**
 * Logs only in debug builds.
 */
object DebugLog {
    @JvmField
    val instance = this

    fun logWithTag(tag: String, content: String) {
        if (BuildConfig.DEBUG) Log.d(tag, content)
    }

    fun logContent(content: String) = logWithTag(BuildConfig.APPLICATION_ID, content)
}
