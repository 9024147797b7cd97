package ielts.vocabulary.data.db

import android.content.Context
import ielts.vocabulary.callback.LessonListener
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.model.Lesson
import ielts.vocabulary.model.Option
import ielts.vocabulary.model.Question
import ielts.vocabulary.model.Word
import ielts.vocabulary.presenter.LessonPresenter

/**
 * The questions and words of a lesson, through LessonPresenter: a lesson of a level takes the
 * level's words 20 at a time, the first lesson the first 20, the next one the next 20.
 */
class QuestionRepository(private val context: Context) : LessonListener {
    private val presenter = LessonPresenter(this, context)
    // The presenter has no saved-words call: only the saved-words screen opens this second handle
    private val database by lazy { WordDatabase(context) }
    private var lessons = ArrayList<Lesson>()
    private var words = ArrayList<IeltsWordEntity>()
    private var options = ArrayList<Option>()

    override fun onLessons(arrLesson: ArrayList<Lesson>) {
        lessons = arrLesson
    }

    override fun onQuestions(arrQuestion: ArrayList<IeltsWordEntity>) {
        words = arrQuestion
    }

    override fun onOptions(arrOption: ArrayList<Option>) {
        options = arrOption
    }

    private fun loadWords(lessonId: Int): ArrayList<IeltsWordEntity> {
        presenter.loadLessons("Level", "Level")
        val lessons = lessons.sortedBy { it.id }
        val lesson = lessons.firstOrNull { it.id == lessonId } ?: return ArrayList()
        val index = lessons.filter { it.level_lesson == lesson.level_lesson }.indexOf(lesson)
        presenter.loadLessonItems(index * 20, lesson.level_lesson)
        return words
    }

    fun loadQuestions(lessonId: Int) =
        ArrayList(loadWords(lessonId).map { Question(it.meaningValue, answer = it.wordValue, translationId = it.id) })

    // Three other words of the data, in random order
    fun loadOptions(answer: String): List<String> {
        do presenter.loadOptions() while (options.any { it.option == answer })
        return options.map { it.option }
    }

    fun getWordsByLesson(lessonId: Int) =
        loadWords(lessonId).map { Word(it.partOfSpeechValue, it.wordValue, it.meaningValue, it.example1Value) }

    val favoriteWords: List<Word> get() = database.getAllVocabulary()
}
