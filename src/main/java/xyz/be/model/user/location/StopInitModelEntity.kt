/*
 * Defines a Room table that holds stop-setup state for a session, including the pickup coordinates
 * and the stop count.
 */
package xyz.be.model.user.location

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is supplied by the caller.
 */
@Entity
data class StopInitModelEntity
    (
    @PrimaryKey val id: Int,
    val type: String,
    val stopNumber: Int,
    val sessionId: String,
    val showFav: Boolean,
    val showSavedAddress: Boolean,
    val pickLat: Double,
    val pickLng: Double,
    val stopCount: Int,
    val timeStamp: Long = System.currentTimeMillis()
)
