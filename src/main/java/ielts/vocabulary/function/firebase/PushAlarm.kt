/*
 * Schedules and cancels the job that drives push notifications. scheduleJob registers a one-shot
 * MyJobService job under the fixed id 5555, timed from the pushTime preference, and enables
 * BootReceiver. cancelJob removes that job by the same id, or below Lollipop cancels
 * MyBroadcastReceiver's alarm instead.
 */
package ielts.vocabulary.function.firebase

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import ielts.vocabulary.util.AppPreferences
import ielts.vocabulary.util.DebugLog

object PushAlarm {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun scheduleJob(context: Context) {
        val pushTime = AppPreferences(context).pushTime
        // A pushTime of zero or less schedules nothing.
        if (pushTime > 0) {
            var serviceComponent = ComponentName(context, MyJobService::class.java)
            // Scheduling again with id 5555 replaces any pending job with that id, so repeated
            // calls keep a single job.
            val builder: JobInfo.Builder = JobInfo.Builder(5555,serviceComponent)
            builder.apply {
                // pushTime is in hours
                setMinimumLatency(pushTime * 60L * 60000)
                // The deadline adds one extra minute per hour. pushTime 2 gives a latency of
                // 7,200,000 ms and a deadline of 7,320,000 ms.
                setOverrideDeadline(pushTime * 60L * 61000)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // setRequiresBatteryNotLow exists only from API 26, hence the version check.
                    setRequiresBatteryNotLow(true)
                }
                setRequiresCharging(false)
            }

            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            val resultCode = jobScheduler!!.schedule(builder.build())
            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                DebugLog.instance.logContent("onStartJob : Created...")
            } else {
                DebugLog.instance.logContent("onStartJob : Failure...")
            }
            // The pushes go on after a reboot through BootReceiver.
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, BootReceiver::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    fun cancelJob(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val myReceiver = MyBroadcastReceiver()
            myReceiver.cancelAlarm(context)
        } else {
            val mJobScheduler =
                context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            mJobScheduler.cancel(5555)
        }
    }
}
