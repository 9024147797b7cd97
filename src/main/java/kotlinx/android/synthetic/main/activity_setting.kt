// The views of layout activity_setting by their ids, as the retired kotlin-android-extensions plugin
// gave them to the activities that import this package.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import ielts.vocabulary.builder.R

val Activity.sl_language_container: View get() = findViewById(R.id.sl_language_container)
val Activity.ll_tv_language: TextView get() = findViewById(R.id.ll_tv_language)
val Activity.iv_flag: ImageView get() = findViewById(R.id.iv_flag)
val Activity.linearLayout_setting_bottom: View get() = findViewById(R.id.linearLayout_setting_bottom)
val Activity.tv_title_main: TextView get() = findViewById(R.id.tv_title_main)
val Activity.tv_title_mail_sound: TextView get() = findViewById(R.id.tv_title_mail_sound)
val Activity.tv_title_notification: TextView get() = findViewById(R.id.tv_title_notification)
val Activity.tv_title_dictionary_settings: TextView get() = findViewById(R.id.tv_title_dictionary_settings)
val Activity.tv_title_advanced_settings: TextView get() = findViewById(R.id.tv_title_advanced_settings)
val Activity.text_to_speech_enable: RadioButton get() = findViewById(R.id.text_to_speech_enable)
val Activity.text_to_speech_disable: RadioButton get() = findViewById(R.id.text_to_speech_disable)
val Activity.play_sound_enable: RadioButton get() = findViewById(R.id.play_sound_enable)
val Activity.play_sound_disable: RadioButton get() = findViewById(R.id.play_sound_disable)
val Activity.daily_word_general: RadioButton get() = findViewById(R.id.daily_word_general)
val Activity.daily_word_academic: RadioButton get() = findViewById(R.id.daily_word_academic)
val Activity.darkmode_enable: RadioButton get() = findViewById(R.id.darkmode_enable)
val Activity.push_1h: RadioButton get() = findViewById(R.id.push_1h)
val Activity.push_2h: RadioButton get() = findViewById(R.id.push_2h)
val Activity.push_3h: RadioButton get() = findViewById(R.id.push_3h)
val Activity.push_4h: RadioButton get() = findViewById(R.id.push_4h)
val Activity.push_turnOff: RadioButton get() = findViewById(R.id.push_turnOff)
val Activity.rg_text_to_speech_settings: RadioGroup get() = findViewById(R.id.rg_text_to_speech_settings)
val Activity.rg_play_sound_settings: RadioGroup get() = findViewById(R.id.rg_play_sound_settings)
val Activity.rg_daily_settings: RadioGroup get() = findViewById(R.id.rg_daily_settings)
val Activity.rg_dark_mode: RadioGroup get() = findViewById(R.id.rg_dark_mode)
val Activity.rg_push_time_settings: RadioGroup get() = findViewById(R.id.rg_push_time_settings)
