/*
 * Host that applies a chosen language; onDismiss does nothing by default.
 */
package ielts.vocabulary.translate

import ielts.vocabulary.model.Language

interface LanguageSelectionHost {
    fun applyLanguage(language: Language)
    fun onDismiss() {}
}
