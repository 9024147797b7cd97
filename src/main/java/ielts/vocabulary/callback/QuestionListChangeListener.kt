/*
 * Callbacks for questions that were added, removed or updated; implementers must supply all three.
 */
package ielts.vocabulary.callback

import ielts.vocabulary.model.IeltsWordEntity

interface QuestionListChangeListener {
    fun onQuestionsAdded(questions: ArrayList<IeltsWordEntity>)
    fun onQuestionsRemoved(questions: ArrayList<IeltsWordEntity>)
    fun onQuestionsUpdated(questions: ArrayList<IeltsWordEntity>)
}
