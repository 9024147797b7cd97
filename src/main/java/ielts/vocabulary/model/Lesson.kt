/*
 * Records a lesson's question count, correct answers, level and status, and is Serializable.
 */
package ielts.vocabulary.model

import java.io.Serializable

data class Lesson(
    var id: Int,
    var numberQuestion: Int,
    var numberCorrect: Int,
    var level_lesson: String,
    var status: Int
): Serializable {
    val numberCorrectValue get() = numberCorrect
    /**
     * The title is read from level_lesson, so a lesson's heading is its level string.
     */
    val title get() = level_lesson
}
