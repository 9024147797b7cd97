/*
 * Callback that receives a list of practice strings; its default body does nothing.
 */
package ielts.vocabulary.callback

interface PracticeListener {
    fun onPractice(arrPratice:ArrayList<String>) {}
}
