package ielts.vocabulary.data

import android.os.Handler
import android.os.Looper
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * One translation of [text] from [source] to [target] by the translation service at [serviceUrl]
 * (by default the local stand-in, stubs/translate-server). The HTTP request runs on a background
 * thread; the callback is always called on the main thread, with either the translated text or a
 * readable error message.
 */
class TranslateRequest(private val source: String, private val target: String?, private val text: String) {

    interface TranslateCallback {
        fun onSuccess(translatedText: String)
        fun onFailure(errorText: String)
    }

    fun execute(callback: TranslateCallback) {
        executor.execute {
            val outcome = try {
                Result.success(request())
            } catch (e: Exception) {
                Result.failure(e)
            }
            Handler(Looper.getMainLooper()).post {
                outcome.fold({ callback.onSuccess(it) }, { callback.onFailure(describe(it)) })
            }
        }
    }

    private fun request(): String {
        val target = target ?: throw ServiceError("No target language is selected")
        val body = listOf("source" to source, "target" to target, "text" to text)
            .joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, "UTF-8") }
        val connection = URI(serviceUrl).toURL().openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 10_000
            // The stand-in gives apertium up to 30 seconds.
            connection.readTimeout = 40_000
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            val stream = if (status == HttpURLConnection.HTTP_OK) connection.inputStream else connection.errorStream
            val answer = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            if (status != HttpURLConnection.HTTP_OK) {
                val error = try { JSONObject(answer).optString("error") } catch (e: JSONException) { "" }
                throw ServiceError(error.ifBlank { "Translation failed (HTTP $status)" })
            }
            return JSONObject(answer).getString("translatedText")
        } finally {
            connection.disconnect()
        }
    }

    private fun describe(e: Throwable): String = when (e) {
        is ServiceError -> e.message ?: "Translation failed"
        is IOException -> "Cannot reach the translation service: ${e.message ?: e.javaClass.simpleName}"
        is JSONException -> "Unreadable answer from the translation service"
        else -> "Translation failed: ${e.message ?: e.javaClass.simpleName}"
    }

    /** An answer from the service that is not a translation; its message is shown as is. */
    private class ServiceError(message: String) : IOException(message)

    companion object {
        /** Address of the translation service; set it (or -Dtranslate.url) to use another one. */
        var serviceUrl: String = System.getProperty("translate.url") ?: "http://localhost:8765/translate"

        /** One shared worker, so requests run in order; daemon, so it never keeps a JVM alive. */
        private val executor = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "TranslateRequest").apply { isDaemon = true }
        }
    }
}
