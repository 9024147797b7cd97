/*
 * Shows the settings screen. onCreate recolours views for dark mode and checks the radio buttons
 * from stored preferences. It then attaches one listener per radio group, each writing the new
 * choice back to appPreferences and showing a toast. The push-time group also schedules or cancels
 * reminders. The dark-mode group either closes the screen or restarts the app from MainActivity,
 * depending on whether the stored choice differs from the mode in effect. The language row opens
 * LanguageDialogFragment, whose callback saves the target language and refreshes the flag and name
 * shown.
 */
package ielts.vocabulary.function.setting

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import ielts.vocabulary.MainActivity
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.BaseActivity
import ielts.vocabulary.function.firebase.MyBroadcastReceiver
import ielts.vocabulary.function.firebase.PushAlarm
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.util.AppUtils
import ielts.vocabulary.util.DebugLog
import ielts.vocabulary.model.Language
import ielts.vocabulary.translate.LanguageDialogFragment
import ielts.vocabulary.translate.LanguageSelectionHost
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    // Set by updateLanguageFlag, which setupListeners calls before anything reads this field.
    private lateinit var language: Language
    override fun getLayoutResId() = R.layout.activity_setting

    // Each push branch stores pushTime before calling this, and this method takes no interval
    // itself. API 21 and above use PushAlarm.scheduleJob; older versions use an alarm through
    // MyBroadcastReceiver.
    private fun enablePushNotifications(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) PushAlarm.scheduleJob(this) else
            MyBroadcastReceiver().scheduleAlarm(this)
    }

    private fun setupListeners() {
        updateLanguageFlag()

        sl_language_container.setOnClickListener {
            val dialog = LanguageDialogFragment()
            // The callback saves the chosen language to preferences, then redraws the row by
            // reading it back from those preferences.
            dialog.listener = object : LanguageSelectionHost {
                override fun applyLanguage(language: Language) {
                    this@SettingActivity.language = language
                    appPreferences.targetLanguage = this@SettingActivity.language
                    updateLanguageFlag()
                }
            }
            dialog.show(supportFragmentManager, "")
        }
    }

    private fun updateLanguageFlag() {
        language = appPreferences.targetLanguage
        // The flag resource name is built from the language code, so a code of de looks up
        // flag_de. When no drawable is found, the previous image stays while the name text still
        // updates.
        val drawable = AppUtils.getDrawableByName(this, "flag_" + language.codeValue)
        ll_tv_language.text = language.nameValue
        if (drawable != null)
            iv_flag.setImageDrawable(drawable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the activity's theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.nav_setting)

        // Dark mode repaints the bars, bottom panel and all labels for a dark background.
        if (Keys.darkMode) {
            AppUtils.setSystemBarColors(this)

            linearLayout_setting_bottom.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
            supportActionBar!!.setBackgroundDrawable(AppUtils.getDrawableById(this, R.drawable.bg_item_rect_black))
            tv_title_main.setTextColor(ContextCompat.getColor(this, R.color.white))

            tv_title_mail_sound.setTextColor(ContextCompat.getColor(this, R.color.white))
            tv_title_notification.setTextColor(ContextCompat.getColor(this, R.color.white))
            tv_title_dictionary_settings.setTextColor(ContextCompat.getColor(this, R.color.white))
            tv_title_advanced_settings.setTextColor(ContextCompat.getColor(this, R.color.white))

            text_to_speech_disable.setTextColor(ContextCompat.getColor(this, R.color.white))
            text_to_speech_enable.setTextColor(ContextCompat.getColor(this, R.color.white))
            daily_word_general.setTextColor(ContextCompat.getColor(this, R.color.white))
            daily_word_academic.setTextColor(ContextCompat.getColor(this, R.color.white))
            push_1h.setTextColor(ContextCompat.getColor(this, R.color.white))
            push_2h.setTextColor(ContextCompat.getColor(this, R.color.white))
            push_3h.setTextColor(ContextCompat.getColor(this, R.color.white))
            push_4h.setTextColor(ContextCompat.getColor(this, R.color.white))
            push_turnOff.setTextColor(ContextCompat.getColor(this, R.color.white))
            play_sound_enable.setTextColor(ContextCompat.getColor(this, R.color.white))
            play_sound_disable.setTextColor(ContextCompat.getColor(this, R.color.white))
        }

        // Checked states are restored before any listener is attached below, so restoring them
        // triggers no preference writes or toasts.
        play_sound_enable.isChecked = appPreferences.isSoundOn
        darkmode_enable.isChecked = Keys.darkMode
        text_to_speech_enable.isChecked = appPreferences.isLangSpeakOn
        // One boolean picks between the two daily-word buttons: true checks general, false checks
        // academic, so one of them is always checked.
        if (appPreferences.isDailyEnabled) {
            daily_word_general.isChecked = true
        } else {
            daily_word_academic.isChecked = true
        }

        // Stored values 0 to 4 each map to a button; any other value leaves the push group
        // unchecked.
        when (appPreferences.pushTime) {
            1 -> push_1h.isChecked = true
            2 -> push_2h.isChecked = true
            3 -> push_3h.isChecked = true
            4 -> push_4h.isChecked = true
            0 -> push_turnOff.isChecked = true
        }

        // Reads the enable button's state rather than checkedId, so any change in the group stores
        // a plain on or off.
        rg_text_to_speech_settings.setOnCheckedChangeListener { group, checkedId ->
            DebugLog.logContent("Group 1: $checkedId")
            appPreferences.isLangSpeakOn = text_to_speech_enable.isChecked
            Toast.makeText(applicationContext, "Text To Speech Updated!", Toast.LENGTH_SHORT).show()
        }

        rg_play_sound_settings.setOnCheckedChangeListener { group, checkedId ->
            DebugLog.logContent("Group 2 $checkedId")
            appPreferences.isSoundOn = play_sound_enable.isChecked
            if (play_sound_enable.isChecked) {
                Toast.makeText(applicationContext, "Sound Auto Play : Enable!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, "Sound Auto Play : Disable!", Toast.LENGTH_SHORT).show()
            }
        }

        rg_daily_settings.setOnCheckedChangeListener { group, checkedId ->
            DebugLog.logContent("Group 3 $checkedId")
            appPreferences.isDailyEnabled = daily_word_general.isChecked
            if (daily_word_general.isChecked) {
                Toast.makeText(applicationContext, "Daily Word : General!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, "Daily Word : Academic!", Toast.LENGTH_SHORT).show()
            }
        }

        // The new choice is saved first, then compared with Keys.darkMode. If they are equal, the
        // theme in use already matches and the screen just closes. For example, if Keys.darkMode
        // is false and enable is picked, they differ and the app restarts.
        rg_dark_mode.setOnCheckedChangeListener { _, checkedId ->
            DebugLog.logContent("Group 4 $checkedId")
            if (darkmode_enable.isChecked) {
                Toast.makeText(applicationContext, "Dark Mode : Enable!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, "DarkMode : Disable!", Toast.LENGTH_SHORT).show()
            }
            appPreferences.isDarkMode = darkmode_enable.isChecked
            if (Keys.darkMode == darkmode_enable.isChecked) {
                finish()
            } else {
                // Theme changed: restart the app from the main screen
                val i = Intent(this, MainActivity::class.java)
                // CLEAR_TASK with NEW_TASK removes every activity in the current task, so the app
                // restarts with MainActivity as its only screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
                finish()
            }
        }

        // Each hour button stores its number, the same 1 to 4 that onCreate maps back to buttons,
        // then reschedules. Off stores 0 and cancels through PushAlarm.cancelJob.
        rg_push_time_settings.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.push_1h -> {
                    DebugLog.logContent("Push 1h")
                    appPreferences.pushTime = 1
                    enablePushNotifications()
                    Toast.makeText(applicationContext, "Push 1h Enable!", Toast.LENGTH_SHORT).show()
                }

                R.id.push_2h -> {
                    DebugLog.logContent("Push 2h")
                    appPreferences.pushTime = 2
                    Toast.makeText(applicationContext, "Push 2h Enable!", Toast.LENGTH_SHORT).show()
                    enablePushNotifications()
                }

                R.id.push_3h -> {
                    DebugLog.logContent("Push 3h")
                    appPreferences.pushTime = 3
                    Toast.makeText(applicationContext, "Push 3h Enable!", Toast.LENGTH_SHORT).show()
                    enablePushNotifications()
                }

                R.id.push_4h -> {
                    DebugLog.logContent("Push 4h")
                    appPreferences.pushTime = 4
                    Toast.makeText(applicationContext, "Push 4h Enable!", Toast.LENGTH_SHORT).show()
                    enablePushNotifications()
                }

                R.id.push_turnOff -> {
                    DebugLog.logContent("Push Off")
                    appPreferences.pushTime = 0
                    PushAlarm.cancelJob(this)
                    Toast.makeText(applicationContext, "Push Turn Off!", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Runs last, after dark-mode colouring and the state restore, and fills in the language
        // row before its click handler is attached.
        setupListeners()
    }
}
