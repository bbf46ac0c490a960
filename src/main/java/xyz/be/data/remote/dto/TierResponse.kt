/*
 * Wraps a TierData payload in a data field that may be null.
 */
package xyz.be.data.remote.dto

data class TierResponse(
    val data: TierData?
)
