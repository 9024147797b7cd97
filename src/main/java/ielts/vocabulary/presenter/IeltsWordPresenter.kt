package ielts.vocabulary.presenter

import android.content.Context
import ielts.vocabulary.callback.QuestionListChangeListener
import ielts.vocabulary.data.WordDatabase

class IeltsWordPresenter(private val ieltsWordView: QuestionListChangeListener, private val context: Context) {

    fun loadWords(direction: Int, selectedTab: Int, module: String, sort: String) {
        // A tab of zero or below goes to onQuestionsRemoved, while positive tabs go to
        // onQuestionsUpdated; both use the same query.
        if (selectedTab > 0) {
            ieltsWordView.onQuestionsUpdated(WordDatabase(context).getWordsForModule(selectedTab, module, direction, sort))
        } else {
            ieltsWordView.onQuestionsRemoved(WordDatabase(context).getWordsForModule(selectedTab, module, direction, sort))
        }
    }

    fun loadModuleWords(module: String) {
        // Always uses tab 0, direction 1 and an empty sort, so only module changes.
        ieltsWordView.onQuestionsAdded(WordDatabase(context).getWordsForModule(0, module, 1, ""))
    }
}
