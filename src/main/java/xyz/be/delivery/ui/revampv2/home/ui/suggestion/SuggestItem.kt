/*
 * Holds one suggested place: its kind, optional address and coordinates, display name, and icon.
 */
package xyz.be.delivery.ui.revampv2.home.ui.suggestion

data class SuggestItem(
    val type: SuggestPlaceType,
    val address: String?,
    val addressName: String?,
    val latitude: Double?,
    val longitude: Double?,
    val name: String,
    val phone: String?,
    val iconBE: String?
)
