/*
 * Holds a label's text with its text and background colours, all nullable.
 */
package xyz.be.data.remote.dto

data class ServiceLabel(
    val text: String?,
    val textColor: String?,
    val bgColor: String?
)
