/*
 * Pairs a highlight model with the range where it was found.
 */
package xyz.be.core.ui.core.ui.input

internal data class _KV(
    val richTextHighlight: BeRichTextModel,
    val segment: Pair<Int, Int>
)
