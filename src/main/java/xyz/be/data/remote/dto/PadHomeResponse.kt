/*
 * Carries a nullable list of sessions with an unchecked element type.
 */
package xyz.be.data.remote.dto

data class PadHomeResponse(
    val sessions: List<*>?
)
