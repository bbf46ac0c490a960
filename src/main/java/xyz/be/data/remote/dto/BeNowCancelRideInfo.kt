/*
 * Holds only a non-null success flag for a ride cancellation.
 */
package xyz.be.data.remote.dto

class BeNowCancelRideInfo(
    val success: Boolean
)
