/*
 * Groups per-region image strings for tabs, buttons and icons; any may be null.
 */
package xyz.be.domain.entity

data class RegionImageEntity(
    val tabNormal: String?,
    val tabHighlighted: String?,
    val rideNowNormal: String?,
    val driverIcon: String?,
    val rideNowHighlighted: String?,
    val markerIcon: String?,
    val invoiceIcon: String?,
)
