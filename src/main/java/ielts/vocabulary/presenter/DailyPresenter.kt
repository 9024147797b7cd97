/*
 * Looks up one word by its index and passes it to the view.
 */
package ielts.vocabulary.presenter

import android.content.Context
import ielts.vocabulary.callback.QuestionListener
import ielts.vocabulary.data.WordDatabase

class DailyPresenter(private val dailyView: QuestionListener, context: Context) {

    private val vocabularyDatabase: WordDatabase = WordDatabase(context)

    fun showDailyWord(currentIndex: Int) {
        val key = vocabularyDatabase.getWordById(currentIndex)
        // The !! throws when no word matches currentIndex, so onQuestion never receives null.
        dailyView.onQuestion(key!!)
    }
}
