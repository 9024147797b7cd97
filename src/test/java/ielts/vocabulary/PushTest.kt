/*
 * Checks word notifications under Robolectric: the job-scheduler chain, the daily alarm,
 * rescheduling after boot, and Firebase messages. A job run or an alarm push advances a stored
 * word counter, posts that word under notification id 1602, and schedules the next run. Tapping
 * the notification is simulated by starting Main with the intent saved in its PendingIntent, which
 * must open that word's detail dialog. The settings screen chooses the interval, enables the boot
 * receiver, and can stop the chain.
 */
package ielts.vocabulary

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import ielts.vocabulary.builder.R
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.function.firebase.BootReceiver
import ielts.vocabulary.function.firebase.FirebaseMsgService
import ielts.vocabulary.function.firebase.MyBroadcastReceiver
import ielts.vocabulary.function.firebase.MyJobService
import ielts.vocabulary.function.setting.SettingActivity
import ielts.vocabulary.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the current notification manager's shadow.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * The pending job with id 5555, or null when none is scheduled.
     */
    private fun pendingJob() = app.getSystemService(JobScheduler::class.java).getPendingJob(5555)
    /**
     * Hours to milliseconds, for example 4 gives 14,400,000.
     */
    private fun hours(h: Int) = h * 60L * 60000

    /** The posted word's notification opens Main, which shows that word's detail. */
    private fun tapShowsDetailOf(notification: Notification, wordId: Int) {
        val word = WordDatabase(app).getWordById(wordId)!!
        assertEquals("IELTS Word: " + word.word, notification.extras.getString(Notification.EXTRA_TITLE))
        val main = Screens.start(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        val detail = Screens.dialogView(main, "detailWordFragment")!!
        assertEquals(word.word, detail.findViewById<TextView>(R.id.tvWord).text.toString())
    }

    @Test
    fun aJobRunPostsTheNextWordWhoseTapOpensItsDetail() {
        val main = Screens.launch()
        // Launching the app schedules the job with a one-hour delay.
        assertEquals(hours(1), pendingJob()!!.minLatencyMillis)
        // The pending job is cancelled, as when the scheduler hands it to the service, so any job
        // found later must have been scheduled by the run itself.
        app.getSystemService(JobScheduler::class.java).cancel(5555) // handed to the service
        val before = AppPreferences(main).getGeneralWordId()
        // onStartJob is called directly with null parameters.
        Robolectric.buildService(MyJobService::class.java).create().get().onStartJob(null)
        assertEquals(before + 1, AppPreferences(main).getGeneralWordId())
        assertEquals(hours(1), pendingJob()!!.minLatencyMillis) // the next run
        tapShowsDetailOf(notifications.getNotification(1602), before + 1)
    }

    @Test
    fun choosingHoursSchedulesTheJobAndBootReceiverAndOffStopsTheChain() {
        val boot = ComponentName(app, BootReceiver::class.java)
        val settings = Screens.start(SettingActivity::class.java)
        // Before any choice the boot receiver is in its default enabled state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager.getComponentEnabledSetting(boot))
        // Choosing 4 hours reschedules the job at that delay and explicitly enables the boot
        // receiver.
        Screens.click(settings.window.decorView, R.id.push_4h)
        assertEquals(hours(4), pendingJob()!!.minLatencyMillis)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(boot))
        Screens.click(settings.window.decorView, R.id.push_turnOff)
        assertNull(pendingJob())
        // A job already running when pushes were turned off does not schedule the next one
        Robolectric.buildService(MyJobService::class.java).create().get().onStartJob(null)
        // A job that runs after pushes are off must not schedule another.
        assertNull(pendingJob())
    }

    @Test
    fun alarmPushPostsTheChosenModulesWordAndReArmsTheAlarm() {
        // With daily words disabled and push time 2, an alarm push is expected to advance the
        // academic word counter.
        val prefs = AppPreferences(app).apply { isDailyEnabled = false; pushTime = 2 }
        val before = prefs.getAcademicWordId()
        val now = Calendar.getInstance().timeInMillis
        app.sendBroadcast(Intent(app, MyBroadcastReceiver::class.java).setAction("ACTION_PUSH"))
        Screens.idle()
        assertEquals(before + 1, prefs.getAcademicWordId())
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
        // The next alarm repeats daily and is first due 2 hours after the push, with up to a
        // minute allowed for the time the test takes.
        assertTrue(alarm.triggerAtMs - now in hours(2)..hours(2) + 60000)
        tapShowsDetailOf(notifications.getNotification(1602), before + 1)
    }

    @Test
    fun bootReschedulesThePushes() {
        // After boot, the job is scheduled again with the stored 3-hour delay.
        AppPreferences(app).pushTime = 3
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        Screens.idle()
        assertEquals(hours(3), pendingJob()!!.minLatencyMillis)
    }

    @Test
    fun firebaseMessageWithANotificationIsPostedAndADataOnlyOneIsNot() {
        val service = Robolectric.buildService(FirebaseMsgService::class.java).create().get()
        // A data-only message posts nothing.
        service.onMessageReceived(RemoteMessage(mapOf("word" to "1"), null))
        assertEquals(0, notifications.size())
        service.onMessageReceived(RemoteMessage(emptyMap(), RemoteMessage.Notification("New words", "Ten new words")))
        // Exactly one notification is posted, with the message's title and body and a tap that
        // opens Main.
        val posted = notifications.allNotifications.single()
        assertEquals("New words", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Ten new words", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
    }
}
