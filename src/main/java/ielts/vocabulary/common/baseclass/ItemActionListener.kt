package ielts.vocabulary.common.baseclass

/**
 * The play and translate buttons of a word row.
 */
interface ItemActionListener {
    fun onPlayClick(position: Int)
    fun onTranslateClick(position: Int)
}
