/*
 * Provides a writable SQLite handle on a database file that ships in the app's assets, copying
 * that asset into the app's database directory only when no file exists there yet.
 */
package ielts.vocabulary.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import java.io.BufferedOutputStream
import java.io.FileOutputStream

class DatabaseHelper(mContext: Context) {
    var mContext: Context = mContext

    val DB_NAME = "ielts_words.db"

    // copies the bundled database from assets on first use, then opens it
    fun openDatabase(): SQLiteDatabase {
        val dbFile = mContext.getDatabasePath(DB_NAME)
        // Once the file exists, later calls skip the copy, so changes written through the returned
        // handle persist across launches.
        if (!dbFile.exists()) {
            dbFile.parentFile?.mkdirs()

            mContext.assets.open(DB_NAME).use { input ->
                BufferedOutputStream(FileOutputStream(dbFile) , 8 * 1024).use { out ->
                    input.copyTo(out , 10 * 1024)
                }
            }
        }
        return SQLiteDatabase.openDatabase(dbFile.path , null , SQLiteDatabase.OPEN_READWRITE)
    }
}
