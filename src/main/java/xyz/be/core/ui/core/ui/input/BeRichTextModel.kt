/*
 * Holds one styled run of text with optional tag, link and next values.
 */
package xyz.be.core.ui.core.ui.input

import androidx.compose.ui.text.TextStyle

data class BeRichTextModel(
    val text: String,
    val style: TextStyle,
    val tag: String? = null,
    val link: String? = null,
    val next: Int? = null
)
