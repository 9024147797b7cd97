/*
 * Wraps the bundled word database in query and update methods for three tables: the IELTS word
 * list, lessons, and the user's saved vocabulary. Construction opens the database through
 * DatabaseHelper, so the first-run asset copy happens before any method runs, and all methods
 * share that one handle. Readers run a raw query, walk the cursor from first to last row, build
 * model objects by column position, log the result and close the cursor. The mark methods flip
 * isLearned and lesson status, which countLearnedByModule and getWordsForModule then filter on.
 */
package ielts.vocabulary.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.model.Lesson
import ielts.vocabulary.model.Option
import ielts.vocabulary.model.Vocabulary

import ielts.vocabulary.util.DebugLog

class WordDatabase(context: Context) {
    /**
     * Table names are spliced into SQL strings, so they must match the bundled database's schema
     * exactly.
     */
    private val wordTable = "ielts_words"
    private val lessonTable = "lesson"
    private val vocabularyTable = "my_vocabulary"

    private val helper = DatabaseHelper(context)
    /**
     * Opened eagerly, so constructing a WordDatabase does file I/O, including the first-run asset
     * copy, on the calling thread.
     */
    private val db: SQLiteDatabase = helper.openDatabase()

    fun insertVocabulary(vocabulary: Vocabulary): Long {
        val contentValues = ContentValues()
        contentValues.put("part_of_speech" , vocabulary.partOfSpeech)
        contentValues.put("word" , vocabulary.word)
        contentValues.put("meaning" , vocabulary.meaning)
        contentValues.put("example" , vocabulary.example)
        // The empty null-column hack only matters when contentValues is empty, which never happens
        // here since four keys are always put; insert returns the new row id, or -1 when the
        // insert fails.
        return db.insert(vocabularyTable , "" , contentValues)

    }

    /**
     * Counts learned words whose ielts_module contains module as a substring, using the cursor's
     * row count rather than COUNT(*); LIKE is case-insensitive for ASCII letters, and an empty
     * module matches every learned word with a non-null module.
     */
    fun countLearnedByModule(module: String):Int{
        val query = "select _id from  $wordTable" + "  where isLearned = 1 and ielts_module LIKE  ?"
        val cursor = db.rawQuery(query , arrayOf("%$module%"))
        val count = cursor.count
        cursor.close()
        return count
    }

    fun getWordById(wordId: Int): IeltsWordEntity? {
        // wordId is an Int, so splicing it into the SQL yields a plain number literal; a missing
        // id leaves the cursor empty and the method returns null.
        val query = "select *from  $wordTable" + "  WHERE _id = $wordId "
        DebugLog.instance.logWithTag("Query" , query)
        val cursor = db.rawQuery(query , null)
        var word: IeltsWordEntity? = null
        if (cursor.moveToFirst()) {
            // Columns are read by index, 0 as the Int id, 1 through 15 as strings and 16 as an
            // Int, which assumes ielts_words has exactly this column order under SELECT *.
            word = IeltsWordEntity(
                cursor.getInt(0) ,
                cursor.getString(1) ,
                cursor.getString(2) ,
                cursor.getString(3) ,
                cursor.getString(4) ,
                cursor.getString(5) ,
                cursor.getString(6) ,
                cursor.getString(7) ,
                cursor.getString(8) ,
                cursor.getString(9) ,
                cursor.getString(10) ,
                cursor.getString(11) ,
                cursor.getString(12) ,
                cursor.getString(13) ,
                cursor.getString(14) ,
                cursor.getString(15) ,
                cursor.getInt(16)
            )
            DebugLog.instance.logContent(word.toString())
        }
        cursor.close()
        return word

    }

    fun getWordsByModulePage(page: Int, module: String): ArrayList<IeltsWordEntity> {
        // page is a row offset, not a page number: LIMIT 10, 5 skips ten rows and returns rows 11
        // to 15, so callers stepping through pages must advance page by 5.
        val query =
            "SELECT * FROM `ielts_words` where `ielts_module` like ? ORDER BY `language_level` ASC LIMIT $page, 5;"

        val cursor = db.rawQuery(query, arrayOf("%$module%"))
        val arrWord = ArrayList<IeltsWordEntity>()
        if (cursor.moveToFirst()) {
            do {
                val word = IeltsWordEntity(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getString(10),
                    cursor.getString(11),
                    cursor.getString(12),
                    cursor.getString(13),
                    cursor.getString(14),
                    cursor.getString(15),
                    cursor.getInt(16)
                )
                arrWord.add(word)
            } while (cursor.moveToNext())
        }
        DebugLog.instance.logContent(arrWord.toString())
        cursor.close()
        return arrWord
    }


    fun getLessonsByLevel(level1: String, level2: String): ArrayList<Lesson> {
        // Returns lessons whose level_lesson contains either substring, sorted by level_lesson; a
        // lesson matching both patterns still appears once because the OR sits in a single WHERE
        // clause.
        val query =
            "select *from  $lessonTable" + "  WHERE level_lesson LIKE  ? or level_lesson LIKE  " + "? ORDER BY level_lesson ASC"
        val cursor = db.rawQuery(query , arrayOf("%$level1%" , "%$level2%"))
        val arrLesson = ArrayList<Lesson>()
        if (cursor.moveToFirst()) {
            do {
                // Lesson takes columns 0, 1, 2 and 4 as Ints and column 3 as a string, in table
                // order.
                val lesson = Lesson(
                    cursor.getInt(0) ,
                    cursor.getInt(1) ,
                    cursor.getInt(2) ,
                    cursor.getString(3) ,
                    cursor.getInt(4)
                )
                arrLesson.add(lesson)
            } while (cursor.moveToNext())
        }
        DebugLog.instance.logContent(arrLesson.toString())
        cursor.close()
        return arrLesson
    }

    fun getAllVocabulary(): ArrayList<Vocabulary> {
        val query =
            "select *from  $vocabularyTable"
        val cursor = db.rawQuery(query , null)
        val arrVocabulary = ArrayList<Vocabulary>()
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is skipped and the next four columns are passed by position, so the
                // constructor's argument order must follow the table's column order, not the put
                // order used in insertVocabulary.
                val vocabulary = Vocabulary(
                    cursor.getString(1) ,
                    cursor.getString(2) ,
                    cursor.getString(3) ,
                    cursor.getString(4)
                )
                arrVocabulary.add(vocabulary)
            } while (cursor.moveToNext())
        }
        DebugLog.instance.logContent(arrVocabulary.toString())
        cursor.close()
        return arrVocabulary
    }

    fun getWordsByLevel(
        offset: Int ,
        level: String
    ): ArrayList<IeltsWordEntity> {
        // Pages 20 rows at a time with no ORDER BY, so which rows each offset reaches is whatever
        // order SQLite returns; offset 40 yields rows 41 to 60 of the matches.
        val query =
            "select *from  $wordTable" + " WHERE language_level LIKE  ? LIMIT 20 OFFSET $offset"
        val cursor = db.rawQuery(query , arrayOf("%$level%"))
        val arrWord = ArrayList<IeltsWordEntity>()
        if (cursor.moveToFirst()) {
            do {
                val word = IeltsWordEntity(
                    cursor.getInt(0) ,
                    cursor.getString(1) ,
                    cursor.getString(2) ,
                    cursor.getString(3) ,
                    cursor.getString(4) ,
                    cursor.getString(5) ,
                    cursor.getString(6) ,
                    cursor.getString(7) ,
                    cursor.getString(8) ,
                    cursor.getString(9) ,
                    cursor.getString(10) ,
                    cursor.getString(11) ,
                    cursor.getString(12) ,
                    cursor.getString(13) ,
                    cursor.getString(14) ,
                    cursor.getString(15) ,
                    cursor.getInt(16)
                )
                arrWord.add(word)
            } while (cursor.moveToNext())
        }
        DebugLog.instance.logContent(arrWord.toString())
        cursor.close()
        return arrWord
    }

    fun getWordsForModule(
        offset: Int ,
        module: String ,
        learnedFilter: Int ,
        sort: String
    ): ArrayList<IeltsWordEntity> {
        // Default: words in the module in any learned state, ordered by level, 30 per page; offset
        // 60 returns rows 61 to 90.
        var query:String = "select *from  $wordTable" + "  WHERE ielts_module LIKE  ? " +
                "ORDER BY language_level LIMIT 30 OFFSET $offset"+ " "
        // learnedFilter 0 pages only unlearned words; any value other than 0 or 1 keeps the
        // unfiltered query above.
        if (learnedFilter == 0)
        {	query = "select *from  $wordTable" + "  WHERE ielts_module LIKE  ? and isLearned = $learnedFilter " +
                "ORDER BY language_level LIMIT 30 OFFSET $offset"+ " "
        }else if (learnedFilter == 1){
            // learned words are returned all at once, without paging
            query = "select *from  $wordTable" + "  WHERE ielts_module LIKE  ? and isLearned = $learnedFilter " +
                    "ORDER BY language_level"
        }
        // A non-empty sort replaces whichever query was chosen above and drops the learned filter;
        // with learnedFilter 1 and sort "word", the result is a 30-row page of all module words
        // ordered by word.
        if(sort.isNotEmpty()){
            query = "select *from  $wordTable" + "  WHERE ielts_module LIKE  ? ORDER BY $sort LIMIT 30 OFFSET $offset"
        }
        DebugLog.instance.logWithTag("Query" , query)
        val cursor =
            db.rawQuery(query , arrayOf("%$module%"))
        val arrWord = ArrayList<IeltsWordEntity>()
        if (cursor.moveToFirst()) {
            do {
                val word = IeltsWordEntity(
                    cursor.getInt(0) ,
                    cursor.getString(1) ,
                    cursor.getString(2) ,
                    cursor.getString(3) ,
                    cursor.getString(4) ,
                    cursor.getString(5) ,
                    cursor.getString(6) ,
                    cursor.getString(7) ,
                    cursor.getString(8) ,
                    cursor.getString(9) ,
                    cursor.getString(10) ,
                    cursor.getString(11) ,
                    cursor.getString(12) ,
                    cursor.getString(13) ,
                    cursor.getString(14) ,
                    cursor.getString(15) ,
                    cursor.getInt(16)
                )
                arrWord.add(word)
            } while (cursor.moveToNext())
        }
        DebugLog.instance.logContent(arrWord.toString())
        cursor.close()
        return arrWord
    }


    fun getRandomWords(): ArrayList<Option> {
        // Draws three rows at random on each call; the words may include the one being quizzed,
        // and fewer than three come back if the table holds fewer rows.
        val query = "SELECT word FROM  $wordTable ORDER BY RANDOM() LIMIT 3"
        val cursor = db.rawQuery(query , null)
        val arrOption = ArrayList<Option>()
        if (cursor.moveToFirst()) {
            do {
                val word = Option(cursor.getString(0))
                arrOption.add(word)
            } while (cursor.moveToNext())
        }
        DebugLog.instance.logContent(arrOption.toString())
        cursor.close()
        return arrOption
    }

    fun markWordNotLearned(wordId: Int) {
        // Sets isLearned back to 0, which removes the word from countLearnedByModule and moves it
        // into the learnedFilter 0 pages of getWordsForModule; an unknown id updates nothing and
        // raises no error.
        val query = "update $wordTable set isLearned = 0 where _id = $wordId"
        db.execSQL(query)
    }

    fun searchWords(word: String, module: String): ArrayList<IeltsWordEntity> {
        // Both terms match as substrings and case-insensitively for ASCII letters, so an empty
        // word returns up to 30 words of the module in no defined order.
        val query =
            "select *from  $wordTable" + " WHERE ielts_module LIKE  ? and word LIKE  ? LIMIT 30 "
        DebugLog.instance.logWithTag("Search Query" , query)
        val cursor = db.rawQuery(query , arrayOf("%$module%" , "%$word%"))
        val arrWord = ArrayList<IeltsWordEntity>()
        if (cursor.moveToFirst()) {
            do {
                val myWord = IeltsWordEntity(
                    cursor.getInt(0) ,
                    cursor.getString(1) ,
                    cursor.getString(2) ,
                    cursor.getString(3) ,
                    cursor.getString(4) ,
                    cursor.getString(5) ,
                    cursor.getString(6) ,
                    cursor.getString(7) ,
                    cursor.getString(8) ,
                    cursor.getString(9) ,
                    cursor.getString(10) ,
                    cursor.getString(11) ,
                    cursor.getString(12) ,
                    cursor.getString(13) ,
                    cursor.getString(14) ,
                    cursor.getString(15) ,
                    cursor.getInt(16)
                )
                arrWord.add(myWord)
            } while (cursor.moveToNext())
        }
        DebugLog.instance.logContent(arrWord.toString())
        cursor.close()
        return arrWord
    }

    fun markWordLearned(wordId: Int) {
        // Counterpart of markWordNotLearned; the change goes straight into the copied database
        // file and so survives restarts.
        val query = "update $wordTable set isLearned = 1 where _id = $wordId"
        db.execSQL(query)
    }

    fun markLessonCompleted(id: Int) {
        // Sets status to 1 for the matching id; no method here sets it back to 0.
        val query = "update $lessonTable set status = 1 where id = $id"
        db.execSQL(query)
    }

    fun setLessonCorrectCount(correctCount: Int , id: Int) {
        // Overwrites number_correct rather than adding to it, so passing 3 after an earlier 5
        // leaves 3.
        val query = "update $lessonTable set number_correct = $correctCount where id = $id"
        db.execSQL(query)
    }


}
