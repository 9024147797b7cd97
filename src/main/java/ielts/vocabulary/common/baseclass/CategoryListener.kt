package ielts.vocabulary.common.baseclass

interface CategoryListener {
    fun onItemRemoved(position: Int)
    /**
     * The default body is empty, so implementers only have to handle removals.
     */
    fun onItemChanged(position: Int) {}
}
