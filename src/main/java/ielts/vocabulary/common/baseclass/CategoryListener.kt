package ielts.vocabulary.common.baseclass

interface CategoryListener {
    /**
     * Every body is empty, so implementers override only the events they handle.
     */
    fun onItemRemoved(position: Int) {}
    fun onItemChanged(position: Int) {}
    fun showWordDetail(position: Int) {}
    fun onCategoryChanged(position: Int) {}
    fun onTranslate(position: Int) {}
    fun onSpeak(position: Int) {}
    fun onLessonClick(position: Int) {}
    fun onCodeReceived(code: Int) {}
}
