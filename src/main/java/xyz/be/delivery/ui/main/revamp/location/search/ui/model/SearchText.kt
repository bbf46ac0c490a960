/*
 * Wraps a Compose text field value. withText replaces only the text and keeps the wrapped value's
 * selection.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import androidx.compose.ui.text.input.TextFieldValue

data class SearchText(val value: TextFieldValue) {
    val text: String get() = value.text

    fun withValue(value: TextFieldValue) = SearchText(value)
    fun withText(text: String) = withValue(value.copy(text = text))
}
