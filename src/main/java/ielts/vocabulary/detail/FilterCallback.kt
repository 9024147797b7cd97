/*
 * Receives the index of the filter option the user picked.
 */
package ielts.vocabulary.detail

interface FilterCallback {
    fun onOptionSelected(position: Int)
}
