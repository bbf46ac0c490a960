/*
 * Pairs a required session id with a flag; neither field is nullable.
 */
package xyz.be.core

data class LiveActivityTriggerInfo(
    val sessionId: String,
    val isTriggerCancelAction: Boolean
)
