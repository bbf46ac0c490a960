/*
 * Immutable value holding an option's target string plus an optional default flag, text and
 * colours.
 */
package xyz.be.delivery.ui.cancel.ui

data class ActionOptionUI(
    val default: Boolean?,
    val moveTo: String,
    val text: String?,
    val textColor: String?,
    val backgroundColor: String?
)
