/*
 * Callbacks that deliver lesson, question and option lists; each has an empty default, so
 * implementers override only what they need.
 */
package ielts.vocabulary.callback

import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.model.Lesson
import ielts.vocabulary.model.Option

interface LessonListener {
    fun onLessons(arrLesson: ArrayList<Lesson>) {}
    fun onQuestions(arrQuestion: ArrayList<IeltsWordEntity>) {}
    fun onOptions(arrOption: ArrayList<Option>) {}
}
