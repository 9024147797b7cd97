/*
 * Describes a language by its display name and code, and is Serializable so it can be passed
 * whole.
 */
package ielts.vocabulary.model

import java.io.Serializable

data class Language (val language: String, val name: String, val code: String):Serializable {
    val languageValue get() = language
    val nameValue get() = name
    val codeValue get() = code
}
