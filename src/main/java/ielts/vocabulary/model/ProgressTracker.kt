package ielts.vocabulary.model

import ielts.vocabulary.common.constants.Keys

/**
 * Hands a finished test's score back to LessonActivity, which reads it from Keys.lessonScore in
 * onResume, keeps the better score and stores it.
 */
class ProgressTracker {
    fun onTestFinished(correctCount: Int) {
        Keys.lessonScore = correctCount
    }
}
