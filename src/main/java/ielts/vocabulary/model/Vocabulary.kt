/*
 * Holds one word entry with its part of speech, meaning and example.
 */
package ielts.vocabulary.model

data class Vocabulary(
    var partOfSpeech: String,
    var word: String,
    var meaning: String,
    var example: String
) {
    val text get() = word
}
