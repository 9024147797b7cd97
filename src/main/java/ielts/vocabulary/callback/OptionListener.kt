/*
 * Single callback that receives a loaded list of question entities.
 */
package ielts.vocabulary.callback

import ielts.vocabulary.model.IeltsWordEntity

interface OptionListener {
    fun onQuestionsLoaded(questions: ArrayList<IeltsWordEntity>)
}
