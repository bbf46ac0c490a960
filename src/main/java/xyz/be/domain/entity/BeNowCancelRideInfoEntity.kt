/*
 * Reports whether cancelling a ride succeeded, as one non-null flag.
 */
package xyz.be.domain.entity

class BeNowCancelRideInfoEntity(
    val success: Boolean
)
