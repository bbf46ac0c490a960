/*
 * Holds a saved address with the same fields as PadPopularAddressEntity, minus type, showSaved and
 * the index fields; source is immutable here.
 */
package xyz.be.domain.entity

data class PadSavedAddressEntity(
    val address: String,
    val addressName: String,
    val addressLabel: String,
    val lat: Double,
    val lng: Double,
    val placeId: String,
    val iconUrl: String,
    val distance: Int,
    val source: String,
    val provider: PadLocationSource
)
