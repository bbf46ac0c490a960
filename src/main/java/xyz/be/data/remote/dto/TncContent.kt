/*
 * Pairs an optional image with an optional title for one content entry.
 */
package xyz.be.data.remote.dto

data class TncContent(
    val image: String?,
    val title: String?
)
