/*
 * Wraps one Long session id in a value-compared data class.
 */
package xyz.be.transport.domain.entity

data class AcceptBeNowEntity(
    val sessionId: Long
)
