/*
 * Wraps one translated string, also readable through translatedTextValue.
 */
package ielts.vocabulary.model

data class Translation(val translatedText: String) {
    val translatedTextValue get() = translatedText
}
