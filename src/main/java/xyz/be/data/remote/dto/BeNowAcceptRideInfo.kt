/*
 * Holds a single non-null Long session id for an accepted ride.
 */
package xyz.be.data.remote.dto

class BeNowAcceptRideInfo(
    val sessionId: Long
)
