package ielts.vocabulary.presenter

import android.content.Context
import ielts.vocabulary.callback.QuestionListChangeListener
import ielts.vocabulary.data.WordDatabase

class IeltsWordPresenter(private val ieltsWordView: QuestionListChangeListener, private val context: Context) {

    fun loadWords(learnedFilter: Int, offset: Int, module: String, sort: String) {
        // An offset of zero or below goes to onQuestionsRemoved, while positive offsets go to
        // onQuestionsUpdated; both use the same query.
        if (offset > 0) {
            ieltsWordView.onQuestionsUpdated(WordDatabase(context).getWordsForModule(offset, module, learnedFilter, sort))
        } else {
            ieltsWordView.onQuestionsRemoved(WordDatabase(context).getWordsForModule(offset, module, learnedFilter, sort))
        }
    }

    fun loadModuleWords(module: String) {
        // Always uses offset 0, learned filter 1 and an empty sort, so only module changes.
        ieltsWordView.onQuestionsAdded(WordDatabase(context).getWordsForModule(0, module, 1, ""))
    }
}
