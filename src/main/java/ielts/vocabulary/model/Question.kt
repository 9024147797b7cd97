package ielts.vocabulary.model

/**
 * One test question: question is the meaning asked, answer the word that answers it.
 * correctOption and userChoose start at -1, meaning no option is set or chosen yet.
 */
data class Question(
    var question: String,
    var option1: String = "",
    var option2: String = "",
    var option3: String = "",
    var option4: String = "",
    var answer: String = "",
    var userChoose: Int = -1,
    var correctOption: Int = -1,
    var sentence: String = "",
    var translationId: Int? = null
) {
    val meaning get() = question
    var userChoice
        get() = userChoose
        set(value) { userChoose = value }
}
