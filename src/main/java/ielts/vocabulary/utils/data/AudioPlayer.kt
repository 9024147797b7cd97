package ielts.vocabulary.utils.data

import android.content.Context
import ielts.vocabulary.TtsManager

/**
 * Voices a word through the app's shared speech engine; the words ship no sound files.
 */
class AudioPlayer(private val context: Context) {
    private var text = ""

    fun prepare() {
        TtsManager.getInstance(context)
    }

    fun setSource(source: String) {
        text = source
    }

    fun play() = TtsManager.getInstance(context).speak(text)

    // The engine is shared with the other screens, so it stays up
    fun release() {}
}
