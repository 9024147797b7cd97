package ielts.vocabulary.model

/**
 * answer and userChoose start at -1, meaning no option is set or chosen yet.
 */
data class Question(
    var question: String,
    var option1: String = "",
    var option2: String = "",
    var option3: String = "",
    var option4: String = "",
    var answer: Int = -1,
    var userChoose: Int = -1
)
