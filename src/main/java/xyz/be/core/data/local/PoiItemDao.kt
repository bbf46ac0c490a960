/*
 * Holds map points per session in LOCATION_MAP. Reads are filtered by session, while clear wipes
 * every session at once.
 */
package xyz.be.core.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import xyz.be.model.user.location.map.PoiItemEntity

@Dao
interface PoiItemDao {
    @Insert
    fun insert(item: PoiItemEntity): Long

    @Query("SELECT * FROM LOCATION_MAP WHERE sessionId = :sessionId")
    fun getBySession(sessionId: String): List<PoiItemEntity>

    @Query("DELETE FROM LOCATION_MAP")
    fun clear()
}
