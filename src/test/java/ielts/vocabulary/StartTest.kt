/*
 * Runs the first launch end to end and records what it shows. It prints the splash title and
 * texts, waits out the splash, prints the first-run language picker and picks row 1. It then
 * checks that Main shows the word with id 1 and that the word database file exists. The main
 * screen is drawn to a PNG under target/screens.
 */
package ielts.vocabulary

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.function.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: `mvn -B test -Dtest=StartTest` prints what each screen shows and saves a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun launcherCopiesTheDatabaseAndMainShowsTheFirstDailyWord() {
        val splash = Screens.start(SplashActivity::class.java)
        println("== ${splash.title}\n" + Screens.texts(splash.findViewById(android.R.id.content)).joinToString("\n"))
        // Advances the main looper six seconds so the splash reaches its start of MainActivity,
        // which Screens.next asserts and then builds.
        Screens.idle(6)
        val main = Screens.next(splash, MainActivity::class.java)
        println("== first run: " + Screens.texts(Screens.dialogView(main, "")!!).joinToString(", "))
        Screens.clickRow(Screens.dialogView(main, "")!!, R.id.recyclerView, 1)
        val first = WordDatabase(main).getWordById(1)!!
        val root = main.window.decorView
        assertEquals(first.word, root.findViewById<CustomTextView>(R.id.tv_question).text.toString())
        // The launcher is expected to have put the word database at this path by the time Main
        // shows.
        assertTrue(main.getDatabasePath("ielts_words.db").exists())
        println("== ${main.title}\n" + Screens.texts(root).joinToString("\n"))
        screenshot(root, "main")
    }

    /**
     * Lays the view out at 1080 by 1920, the same size as Screens.layout, then draws it into an
     * ARGB bitmap of that size and writes a lossless PNG. Under NATIVE graphics mode the bitmap
     * holds rendered pixels, and target/screens is created first so the write has a folder.
     */
    private fun screenshot(view: View, name: String) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
