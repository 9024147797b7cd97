/*
 * Posts word notifications and keeps their alarm running. onReceive sends both ACTION_PUSH and
 * ACTION_SETUP_ALARM to showPushNotification. That method advances one of two word counters in
 * AppPreferences and loads that word from WordDatabase. It then posts a notification that opens
 * MainActivity with the word in the IELTS_PUSH extra and calls scheduleAlarm. scheduleAlarm and
 * cancelAlarm build their broadcast PendingIntent from the same component, action and request code
 * 1000, which lets cancelAlarm match the alarm that scheduleAlarm set.
 */
package ielts.vocabulary.function.firebase

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import ielts.vocabulary.MainActivity
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.util.AppPreferences
import ielts.vocabulary.util.DebugLog
import java.util.Calendar

class MyBroadcastReceiver : BroadcastReceiver() {

    /**
     * onReceive compares the incoming action with these values, and the alarm intent carries
     * actionPush, so alarm broadcasts take the push path.
     */
    val actionPush = "ACTION_PUSH"
    val actionSetupAlarm = "ACTION_SETUP_ALARM"

    private fun showPushNotification(context: Context?) {
        // Throws when context is null, and otherwise smart-casts it to non-null for the rest of
        // the method.
        context!!
        val wordId: Int
        // isDailyEnabled picks the general counter, and otherwise the academic one. Each counter
        // is advanced before it is read, so a stored value of 5 gives word id 6.
        if (AppPreferences(context).isDailyEnabled) {
            AppPreferences(context).incrementGeneralWordId()
            wordId =  AppPreferences(context).getGeneralWordId()

        } else {
            AppPreferences(context).incrementAcademicWordId()
            wordId =  AppPreferences(context).getAcademicWordId()
        }

        // A missing word posts nothing, but the alarm is still rescheduled below.
        val wordEntity = WordDatabase(context).getWordById(wordId)
        if (wordEntity != null) {
            try {
                DebugLog.instance.logWithTag("pushNotification", wordEntity.toString())
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("IELTS_PUSH", wordEntity)
                // With FLAG_UPDATE_CURRENT and a fixed request code, each push updates the extras
                // of the matching existing PendingIntent rather than creating a new one.
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    context, 1000, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val notification = NotificationCompat.Builder(context, Keys.appPackage)
                    .setSmallIcon(R.drawable.ic_book)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentTitle("IELTS Word: " + wordEntity.wordValue)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(wordEntity.meaningValue))
                    .setContentText(wordEntity.meaningValue)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build()
                notification.flags = Notification.FLAG_AUTO_CANCEL
                val notificationManager: NotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The fixed id 1602 makes each push replace the previous notification, including
                // one posted by MyJobService, which uses the same id.
                notificationManager.notify(1602, notification)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        scheduleAlarm(context)
    }

    fun scheduleAlarm(context: Context) {
        val pushTime = AppPreferences(context).pushTime
        // A pushTime of zero or less schedules nothing and leaves BootReceiver's state unchanged.
        if (pushTime > 0) {
            val calendar: Calendar = Calendar.getInstance()
            // Adds pushTime hours to the current time. With pushTime 3 at 09:00, the alarm first
            // fires at 12:00 and then repeats every 24 hours.
            calendar.add(Calendar.HOUR, pushTime)
            DebugLog.instance.logWithTag("setupAlarm", calendar.timeInMillis.toString())
            val intent = Intent(context, MyBroadcastReceiver::class.java)
            intent.action = actionPush
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                context,
                1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager: AlarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // An alarm set with a PendingIntent that matches an existing one replaces it, so the
            // reschedule after each push restarts the cycle instead of adding a second alarm.
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )

            val receiver = ComponentName(context, BootReceiver::class.java)
            context.packageManager.setComponentEnabledSetting(
                receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    fun cancelAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, MyBroadcastReceiver::class.java)
        intent.action = actionPush

        val pendingIntent = PendingIntent.getBroadcast(
            context, 1000, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        alarmManager.cancel(pendingIntent)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The nullable equals returns false for a null intent or action, so such broadcasts are
        // ignored.
        if (intent?.action.equals(actionPush)) {
            showPushNotification(context)
        } else if (intent?.action.equals(actionSetupAlarm)) {
            showPushNotification(context)
        }
    }
}
