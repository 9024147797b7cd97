package ielts.vocabulary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import ielts.vocabulary.builder.R
import ielts.vocabulary.function.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives the app as a user does: from the launcher, through its own screens. */
object Screens {
    /**
     * Runs once, on first use of Screens, before any screen is started.
     */
    init {
        // The app keeps its databases open on purpose; don't report each one
        dalvik.system.CloseGuard.setEnabled(false)
    }

    /**
     * Advances the main looper's clock and runs every post due within that time. The default is
     * one second.
     */
    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Waits for work on other threads (translation, search) that answers on the main thread. */
    fun await(done: () -> Boolean) {
        // Gives up after 30 seconds without failing, so the caller's next assertion reports the
        // timeout.
        val end = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < end) {
            // The sleep lets the worker threads progress; idle() then runs what they posted to the
            // main thread.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /** The next screen that [from] started, started for real. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // The started intent is consumed here. If nothing was started it is null, and the next
        // line throws.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return start(type, intent)
    }

    /** Launcher to MainActivity, with the language picked in the first-run picker. */
    fun launch(languageRow: Int = 1): MainActivity {
        val splash = start(SplashActivity::class.java)
        // Six seconds of looper time lets the splash finish and start Main.
        idle(6)
        val main = next(splash, MainActivity::class.java)
        // A negative row skips the picker. The picker dialog is found under the empty tag.
        if (languageRow >= 0) clickRow(dialogView(main, "")!!, R.id.recyclerView, languageRow)
        return main
    }

    fun dialogView(activity: AppCompatActivity, tag: String) =
        (activity.supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView

    /** The row of a list as it is laid out on screen, scrolled to it. */
    fun row(root: View, listId: Int, position: Int): View {
        val list = root.findViewById<RecyclerView>(listId)
        // The list needs a size before it can scroll.
        layout(list)
        list.scrollToPosition(position)
        // Laid out again so the row scrolled to is bound. The !! below fails if it is not.
        layout(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun layout(view: View) {
        // Fixed 1080 x 1920 exact specs, so rows lay out without a real window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    fun clickRow(root: View, listId: Int, position: Int) {
        row(root, listId, position).performClick()
        idle()
    }

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    /** The texts a user sees on a view tree. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are dropped, so empty labels do not show up in the output.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Chooses [itemId] in Main's drawer. */
    fun drawer(main: MainActivity, itemId: Int) {
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(itemId, 0)
        idle()
    }

    /** TtsManager holds its engine and settings in statics that outlive each test's application. */
    fun resetTts() = listOf("instance", "tts").forEach {
        // Clears the static fields by name. A renamed field makes getDeclaredField throw.
        TtsManager::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
}
