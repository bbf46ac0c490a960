/*
 * Holds the session id tied to an accepted ride.
 */
package xyz.be.domain.entity

class BeNowAcceptRideInfoEntity(
    val sessionId: Long
)
