/*
 * Describes one home session; both lists are untyped and every field nullable.
 */
package xyz.be.data.remote.dto

data class PadHomeSession(
    val data: List<*>?,
    val items: List<*>?,
    val name: String?,
    val order: Int?,
    val title: String?,
    val type: String?
)
