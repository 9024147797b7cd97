/*
 * Declares one callback, onAction, with no arguments or result.
 */
package ielts.vocabulary.common.baseclass

interface ConfirmListener {
    fun onAction()
}
