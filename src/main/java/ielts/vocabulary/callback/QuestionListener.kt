/*
 * Callback that hands over one question entity; implementers must supply it.
 */
package ielts.vocabulary.callback

import ielts.vocabulary.model.IeltsWordEntity

interface QuestionListener {
    fun onQuestion(question: IeltsWordEntity)
}
