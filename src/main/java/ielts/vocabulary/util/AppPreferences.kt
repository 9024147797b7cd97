package ielts.vocabulary.util

import android.content.Context
import ielts.vocabulary.model.Language
import ielts.vocabulary.model.ProgressTracker

/**
 * The app's settings and counters in one SharedPreferences file.
 */
class AppPreferences(context: Context) {

    private val prefs = context.getSharedPreferences("ielts_vocabulary", Context.MODE_PRIVATE)

    fun isPremium() = prefs.getBoolean("premium", false)

    fun activatePremium() = prefs.edit().putBoolean("premium", true).apply()

    fun getNumberClick() = prefs.getInt("number_click", 0)

    fun incrementNumberClick() = prefs.edit().putInt("number_click", getNumberClick() + 1).apply()

    fun resetNumberClick() = prefs.edit().putInt("number_click", 0).apply()

    fun isDbCopied() = prefs.getBoolean("db_copied", false)

    fun markDbCopied() = prefs.edit().putBoolean("db_copied", true).apply()

    // The dark-mode switch of the settings screen
    var isDarkMode
        get() = prefs.getBoolean("dark_mode", false)
        set(value) = prefs.edit().putBoolean("dark_mode", value).apply()

    // Stored as "language code|name|flag code", the form of the languages array
    fun selectedLanguage() = prefs.getString("language", null)?.split("|")?.let { Language(it[0], it[1], it[2]) }

    fun hasLanguage() = prefs.contains("language")

    fun clearLanguage() = prefs.edit().remove("language").apply()

    fun setLanguage(language: Language) =
        prefs.edit().putString("language", "${language.language}|${language.name}|${language.code}").apply()

    var targetLanguage: Language
        get() = selectedLanguage() ?: Language("en", "English", "en")
        set(value) = setLanguage(value)

    var isSoundOn
        get() = prefs.getBoolean("sound_on", true)
        set(value) = prefs.edit().putBoolean("sound_on", value).apply()

    // UK accent when on, US when off
    var isLangSpeakOn
        get() = prefs.getBoolean("lang_speak_on", true)
        set(value) = prefs.edit().putBoolean("lang_speak_on", value).apply()

    // The daily word comes from General when on, else from Academic
    var isDailyEnabled
        get() = prefs.getBoolean("daily_general", true)
        set(value) = prefs.edit().putBoolean("daily_general", value).apply()

    // Hours between pushes, 0 = off
    var pushTime
        get() = prefs.getInt("push_time", 1)
        set(value) = prefs.edit().putInt("push_time", value).apply()

    // The word counters of each module go round the module's word ids in the bundled data
    private val generalIds = 1..32
    private val academicIds = 101..120

    private fun next(id: Int, ids: IntRange) = if (id < ids.last) id + 1 else ids.first

    fun getGeneralWordId() = prefs.getInt("general_word_id", generalIds.first)

    fun incrementGeneralWordId() = prefs.edit().putInt("general_word_id", next(getGeneralWordId(), generalIds)).apply()

    fun getAcademicWordId() = prefs.getInt("academic_word_id", academicIds.first)

    fun incrementAcademicWordId() = prefs.edit().putInt("academic_word_id", next(getAcademicWordId(), academicIds)).apply()

    fun progressTracker() = ProgressTracker()
}
