/*
 * Keeps location search entries keyed by a session string, where a row may point at another row
 * through place_ref_id. Inserts, session-scoped deletes, paired updates and a live newest-first
 * list all work on LOCATION_SEARCH_DATA.
 */
package xyz.be.core.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import xyz.be.model.user.location.LocationSearchDataEntity

@Dao
interface LocationSearchDataDao {
    /**
     * Returns the rowId of the new row; a row under the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: LocationSearchDataEntity): Long

    /**
     * Removes only the session's standalone rows: those whose place_ref_id is null, 0 or equal to
     * their own id. A row with place_ref_id 7 and id 3 survives even when its session matches.
     */
    @Query("DELETE FROM LOCATION_SEARCH_DATA WHERE sessionId = :sessionId  AND (place_ref_id = id OR place_ref_id IS NULL OR place_ref_id = 0)")
    fun deleteBySession(sessionId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<LocationSearchDataEntity>): List<Long>

    @Query("DELETE FROM LOCATION_SEARCH_DATA")
    fun clear()

    /**
     * Newest timeStamp first, and the Flow emits again after each write to the table.
     */
    @Query("SELECT * FROM LOCATION_SEARCH_DATA WHERE sessionId = :sessionId ORDER BY timeStamp DESC")
    fun observeBySession(sessionId: String): Flow<List<LocationSearchDataEntity>>

    /**
     * Matching on id or on place_ref_id updates the row and every row that references it, so the
     * copies stay in step. The returned Int counts the changed rows and is 0 when nothing matches.
     */
    @Query(
        "UPDATE LOCATION_SEARCH_DATA SET " +
                "address_label = :addressLabel, " +
                "address_name = :addressName, " +
                "address = :address, " +
                "latitude = :latitude, " +
                "longitude = :longitude, " +
                "source = :source, " +
                "provider = :provider," +
                "name = :name, " +
                "phone_no = :phoneNo, " +
                "floor = :floor, " +
                "timeStamp = :timeStamp " +
                "WHERE id = :id OR place_ref_id = :id"
    )
    fun updateFull(
        id: Int,
        addressLabel: String,
        addressName: String,
        address: String,
        latitude: Double,
        longitude: Double,
        source: String,
        provider: String,
        name: String,
        phoneNo: String,
        floor: String,
        timeStamp: Long
    ): Int

    /**
     * Same as updateFull, except that name, phone_no and floor keep their stored values.
     */
    @Query(
        "UPDATE LOCATION_SEARCH_DATA SET " +
                "address_label = :addressLabel, " +
                "address_name = :addressName, " +
                "address = :address, " +
                "latitude = :latitude, " +
                "longitude = :longitude, " +
                "source = :source, " +
                "provider = :provider," +
                "timeStamp = :timeStamp " +
                "WHERE id = :id OR place_ref_id = :id"
    )
    fun updateBasic(
        id: Int,
        addressLabel: String,
        addressName: String,
        address: String,
        latitude: Double,
        longitude: Double,
        source: String,
        provider: String,
        timeStamp: Long
    ): Int
}
