/*
 * Holds image URLs for a region's tab and ride-now states, plus its marker, driver and invoice
 * icons.
 */
package xyz.be.data.remote.dto

data class RegionImageDTO(
    val tabNormal: String?,
    val tabHighlighted: String?,
    val rideNowNormal: String?,
    val driverIcon: String?,
    val rideNowHighlighted: String?,
    val markerIcon: String?,
    val invoiceIcon: String?
)
