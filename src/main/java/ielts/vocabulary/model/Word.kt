package ielts.vocabulary.model

/**
 * A word as the lesson word list and the saved-words screen show it: a my_vocabulary row, or a
 * lesson word taken into the same shape.
 */
typealias Word = Vocabulary
