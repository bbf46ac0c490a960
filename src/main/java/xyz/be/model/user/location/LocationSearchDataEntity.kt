/*
 * Defines a Room table that stores one searched location per row, with its contact details,
 * address, coordinates and stop placement, grouped by session.
 */
package xyz.be.model.user.location

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "LOCATION_SEARCH_DATA")
data class LocationSearchDataEntity(
    @PrimaryKey
    val id: Int,

    val sessionId: String,
    val name: String,
    @ColumnInfo(name = "phone_no") val phoneNo: String,
    @ColumnInfo(name = "address_label") val addressLabel: String,
    @ColumnInfo(name = "address_name") val addressName: String,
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
    @ColumnInfo(name = "place_ref_id") val placeRefId: Int? = null,
)
