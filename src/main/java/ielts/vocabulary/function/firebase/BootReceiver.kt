package ielts.vocabulary.function.firebase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Schedules the pushes again after a reboot; enabled once a push is scheduled.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != Intent.ACTION_BOOT_COMPLETED) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) PushAlarm.scheduleJob(context) else
            MyBroadcastReceiver().scheduleAlarm(context)
    }
}
