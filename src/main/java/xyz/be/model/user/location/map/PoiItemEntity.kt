/*
 * Room row for a place result, holding its address texts, coordinates, type, source, distance and
 * sessionId.
 */
package xyz.be.model.user.location.map

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The table name defaults to the class name, and callers assign id.
 */
@Entity(tableName = "LOCATION_MAP")
data class PoiItemEntity(
    @PrimaryKey val id: Int,
    val formattedAddress: String,
    val displayName: String,
    val structuredMainText: String,
    val label: String,
    val placeId: String,
    val latitude: Double,
    val longitude: Double,
    val type: String,
    val source: String,
    val distance: Double,
    val sessionId: String
)
