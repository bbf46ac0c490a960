/*
 * Describes one searched location with contact, address, coordinates, provider, stop number and
 * pickup flag.
 */
package xyz.be.domain.entity

/**
 * All fields are non-null, and data-class equality includes timestamp.
 */
data class LocationSearchDataEntity(
        val id: Int,
        val name: String,
        val phoneNo: String,
        val addressLabel: String,
        val addressName: String,
        val address: String,
        val floor: String,
        val latitude: Double,
        val longitude: Double,
        val source: String,
        val provider: PADSourceProvider,
        val stopNumber: Int,
        val placeId: String,
        val isPickUp: Boolean,
        val timestamp: Long,
        /** The saved contact this row was opened from; 0 when there is none. */
        val contactId: Int = 0
)
