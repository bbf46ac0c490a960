/*
 * Defines a Room table that stores one searched location per row, with its contact details,
 * address, coordinates and stop placement, grouped by session.
 */
package xyz.be.model.user.location

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class LocationSearchDataEntity(
    @PrimaryKey
    val id: Int,

    val sessionId: String,
    val name: String,
    val phoneNo: String,
    val addressLabel: String,
    val addressName: String,
    val address: String,
    val floor: String,
    val latitude: Double,
    val longitude: Double,
    val source: String,

    val stopNumber: Int,
    val isPickUp: Boolean,

    val provider: String,
    val placeId: String,
    val timestamp: Long,
)
