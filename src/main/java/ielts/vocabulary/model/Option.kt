/*
 * Wraps a single option string, and data class equality compares that string.
 */
package ielts.vocabulary.model

data class Option(var option: String)
