/*
 * Receives translation results and errors; onLanguages has an empty default, so implementing it is
 * optional.
 */
package ielts.vocabulary.translate

import ielts.vocabulary.model.Language
import ielts.vocabulary.model.Translation

interface TranslateView {
    fun onTranslated(translation: Translation)
    fun onError(error: Throwable)
    fun onLanguages(arrLanguage: List<Language>) {}
}
