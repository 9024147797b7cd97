/*
 * Sends text through a TranslateRequest and reports either the result or a failure to the view.
 */
package ielts.vocabulary.translate

import ielts.vocabulary.data.TranslateRequest
import ielts.vocabulary.model.Translation

class TranslatePresenter(translateView: TranslateView) {

	var view: TranslateView = translateView

	fun translate(q: String, source: String, target: String) {
		// Newlines become "<br>" before sending, e.g. "a\nb" is sent as "a<br>b".
		val request = TranslateRequest(source, target, q.replace("\n", "<br>"))
		request.execute(object: TranslateRequest.TranslateCallback {
			override fun onSuccess(translatedText: String) {
				view.onTranslated(Translation(translatedText))
			}

			override fun onFailure(errorText: String) {
				view.onError(Throwable())
			}
		})
	}
}
