/*
 * Pairs an example sentence with a translation that can be replaced after construction through
 * exampleTranValue.
 */
package ielts.vocabulary.model

data class ExampleTranslate(var example: String, var exampleTran: String = "") {
    val exampleValue get() = example
    var exampleTranValue
        get() = exampleTran
        set(value) { exampleTran = value }
}
