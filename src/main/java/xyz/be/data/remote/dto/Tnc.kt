/*
 * Holds a banner, a title and a content list of untyped, nullable items.
 */
package xyz.be.data.remote.dto

data class Tnc(
    val banner: String?,
    val content: List<Any?>?,
    val title: String?
)
