/*
 * Searches one module for a word with a new WordDatabase on each call, then passes the results to
 * the view.
 */
package ielts.vocabulary.presenter

import android.content.Context
import ielts.vocabulary.callback.OptionListener
import ielts.vocabulary.data.WordDatabase

class SearchPresenter(private val searchView: OptionListener, private val context: Context) {
    fun searchWords(word: String, module: String) {
        val vocabularyDatabase = WordDatabase(context)
        searchView.onQuestionsLoaded(vocabularyDatabase.searchWords(word, module))
    }
}
