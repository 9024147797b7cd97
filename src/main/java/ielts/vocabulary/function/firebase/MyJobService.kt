/*
 * Posts a word notification each time the job runs. onStartJob builds the notification on the
 * calling thread, then asks PushAlarm.scheduleJob for the next one-shot job, so the pushes
 * continue as a chain of single jobs. Word choice and notification content follow the same rules
 * as MyBroadcastReceiver.
 */
package ielts.vocabulary.function.firebase

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import ielts.vocabulary.MainActivity
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.util.AppPreferences
import ielts.vocabulary.util.DebugLog

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class MyJobService : JobService() {

    private fun showPushNotification(context: Context?) {
        context!!
        val wordId: Int
        // The same counter rule as the receiver applies: isDailyEnabled advances and reads the
        // general id, and otherwise the academic id, so a stored 5 yields word 6.
        if (AppPreferences(context).isDailyEnabled) {
            AppPreferences(context).incrementGeneralWordId()
            wordId =  AppPreferences(context).getGeneralWordId()

        } else {
            AppPreferences(context).incrementAcademicWordId()
            wordId =  AppPreferences(context).getAcademicWordId()
        }

        // When no word is found nothing is posted, but onStartJob still schedules the next job.
        val wordEntity = WordDatabase(context).getWordById(wordId)
        if (wordEntity != null) {
            try {
                DebugLog.instance.logWithTag("pushNotification", wordEntity.toString())
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("IELTS_PUSH", wordEntity)
                // Request code 0 here, against 1000 in the receiver, keeps the two activity
                // PendingIntents distinct.
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    context, 0, intent,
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
                notificationManager.notify(1602, notification)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * JobService callbacks run on the main thread, so the database read and the notification
     * happen there.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        DebugLog.instance.logContent("onStartJob... Checking")
        showPushNotification(applicationContext)
        PushAlarm.scheduleJob(applicationContext)
        // False reports the work as already finished, so no jobFinished call is needed.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        DebugLog.instance.logContent("onStopJob... Checking")
        // False tells the scheduler not to reschedule this job if it is stopped.
        return false
    }
}
