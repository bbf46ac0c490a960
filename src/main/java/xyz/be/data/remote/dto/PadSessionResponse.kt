/*
 * Pairs a nullable title with a nullable, untyped list of sessions.
 */
package xyz.be.data.remote.dto

data class PadSessionResponse(
    val sessions: List<*>?,
    val title: String?
)
