/*
 * Carries a nullable list of home sessions.
 */
package xyz.be.data.remote.dto

data class PadHomeResponse(
    val sessions: List<PadHomeSession?>?
)
