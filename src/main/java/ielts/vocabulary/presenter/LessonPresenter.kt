/*
 * Passes lesson, option and question queries from one WordDatabase to the LessonListener, and
 * writes completion and correct counts back to it. Each load call hands the query result to the
 * view unchanged.
 */
package ielts.vocabulary.presenter

import android.content.Context
import ielts.vocabulary.callback.LessonListener
import ielts.vocabulary.data.WordDatabase

/**
 * Presenter xử lý logic cho lớp Lesson
 */
class LessonPresenter(private val lessonView: LessonListener, context: Context) {

    /**
     * Created once with the presenter and shared by every call.
     */
    private val vocabularyDatabase: WordDatabase = WordDatabase(context)

    fun loadLessons(level1: String, level2: String) {
        lessonView.onLessons(
            vocabularyDatabase.getLessonsByLevel(
                level1,
                level2
            )
        )
    }

    fun loadOptions() {
        lessonView.onOptions(vocabularyDatabase.getRandomWords())
    }

    fun loadLessonItems(offset: Int, level: String) {
        lessonView.onQuestions(vocabularyDatabase.getWordsByLevel(offset, level))
    }

    fun updateProgress(lessonId: Int) {
        vocabularyDatabase.markLessonCompleted(lessonId)
    }

    /**
     * Stores correctCount for lessonId as given, without checking its range.
     */
    fun saveProgress(lessonId: Int, correctCount: Int) {
        // The database call takes the count before lessonId, the reverse of this method's
        // parameter order.
        vocabularyDatabase.setLessonCorrectCount(correctCount, lessonId)
    }
}
