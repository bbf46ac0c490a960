/*
 * Holds one popular-address entry: its text, coordinates, origin and list position. Only source is
 * mutable, and type, showSaved and indexChild have defaults.
 */
package xyz.be.domain.entity

data class PadPopularAddressEntity(
    val address: String,
    val addressName: String,
    val addressLabel: String,
    val lat: Double,
    val lng: Double,
    val placeId: String,
    val iconUrl: String,
    val distance: Int,
    var source: String,
    val provider: PadLocationSource,
    val type: PadPopularExtraType = PadPopularExtraType.NONE,
    val showSaved: Boolean = false,
    val index: Int,
    val indexChild: Int = 0
)
