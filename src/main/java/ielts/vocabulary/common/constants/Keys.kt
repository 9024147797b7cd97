/*
 * Shared constants for the app: preference and intent keys, type values and the notification
 * channel, all held in a companion object so callers read them without an instance.
 */
package ielts.vocabulary.common.constants

class Keys {
    companion object {
        val appPackage = "ielts.vocabulary"
        val appName = "IELTSVocabulary"

        val typeKey = "type"
        val langKey = "lang"
        val academicValue = "academic"
        val generalValue = "general"

        val levelKey = "level"
        val lessonKey = "LESSON"
        val nextLessonKey = "next_lesson"


        /**
         * Mutable and process-wide, so any screen can change this value and every reader sees the
         * change.
         */
        var lessonScore = 0

        val offsetKey = "offset"

        var darkMode = false

        /**
         * JvmField exposes the channel as a plain static field to Java callers; its id and name
         * come from appPackage and appName.
         */
        @JvmField
        val NOTIFICATION_CHANNEL = ChannelInfo(appPackage, appName)
    }

    /**
     * The notification channel that pushes and messages post to.
     */
    data class ChannelInfo(val channelId: String, val channelName: String)
}
