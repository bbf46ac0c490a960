/*
 * Pairs a BeLocation with a boolean round-trip flag.
 */
package xyz.be.data.remote.request

import xyz.be.utils.extype.BeLocation

data class RoundTripLocation(
    val location: BeLocation,
    val isRoundTrip: Boolean
)
