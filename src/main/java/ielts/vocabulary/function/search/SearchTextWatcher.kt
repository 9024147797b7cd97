/*
 * Forwards each non-empty edit of the search box into the activity's PublishSubject and rebuilds
 * the activity's adapter straight away, before the debounced search runs.
 */
package ielts.vocabulary.function.search

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.subjects.PublishSubject

class SearchTextWatcher internal constructor(
    private val subject: PublishSubject<String>,
    private val activity: SearchActivity
) :
    TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Clearing the box emits nothing, so empty text never searches; the !! throws if null is
        // passed.
        if (charSequence!!.length > 0) {
            subject.onNext(charSequence.toString())
            activity.updateAdapter()
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
}
