/*
 * Receives the language the user picked from a list.
 */
package ielts.vocabulary.translate

import ielts.vocabulary.model.Language

interface LanguageSelectListener {
    fun onLanguageSelected(language: Language)
}
