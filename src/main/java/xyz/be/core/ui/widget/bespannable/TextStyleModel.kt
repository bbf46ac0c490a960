/*
 * One run of text with its style and the link used when the style is LINK.
 */
package xyz.be.core.ui.widget.bespannable

data class TextStyleModel(
    val link: String,
    val style: TextContentStyle,
    val text: String,
)
