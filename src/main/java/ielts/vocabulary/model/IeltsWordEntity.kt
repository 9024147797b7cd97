/*
 * Holds one vocabulary word record with its module, level, part of speech, audio, meaning, nine
 * example fields and an integer learned flag. Each read-only accessor returns its backing var as
 * it is at the time of the call, so later changes to a field show through. Serializable lets a
 * whole record be passed between components.
 */
package ielts.vocabulary.model

import java.io.Serializable

data class IeltsWordEntity(
        var _id: Int,
        var ieltsModule: String,
        var languageLevel: String,
        var part_of_speech: String,
        var word: String,
        var audio: String,
        var meaning: String,
        var example_1: String,
        var example_2: String,
        var example_3: String,
        var example_4: String,
        var example_5: String,
        var example_6: String,
        var example_7: String,
        var example_8: String,
        var example_9: String,
        var isLearned: Int
    ) : Serializable {
    /**
     * The id is read from _id, which stays mutable, so id is not a fixed key.
     */
    val id get() = _id
    val wordValue get() = word
    val partOfSpeechValue get() = part_of_speech
    val meaningValue get() = meaning
    val languageLevelValue get() = languageLevel
    val example1Value get() = example_1
    val example2Value get() = example_2
    /**
     * Only the first two examples use the Value suffix, and examples 3 to 9 drop it.
     */
    val example3 get() = example_3
    val example4 get() = example_4
    val example5 get() = example_5
    val example6 get() = example_6
    val example7 get() = example_7
    val example8 get() = example_8
    val example9 get() = example_9
    val isLearnedValue get() = isLearned
}
