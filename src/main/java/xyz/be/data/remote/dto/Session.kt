/*
 * Holds one trip session's status fields; every field is nullable, and tripId and type are Ints.
 */
package xyz.be.data.remote.dto

data class Session(
    val image: String?,
    val isFindingDriver: Boolean?,
    val isSchedule: Boolean?,
    val redirectTo: String?,
    val statusText: String?,
    val time: String?,
    val tripId: Int?,
    val type: Int?
)
