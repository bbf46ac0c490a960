/*
 * Caches places tagged by an integer type and exposes them as Flows sorted by newest timestamp
 * first.
 */
package xyz.be.core.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import xyz.be.model.user.Place

@Dao
interface PlaceDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(data: List<Place>)

    /**
     * Capped at the five newest rows of the given type.
     */
    @Query("SELECT * FROM PLACE where type=:type ORDER BY timestamp DESC LIMIT 5")
    fun observeByType(type: Int): Flow<List<Place>>

    @Query("DELETE FROM PLACE")
    fun delete()

    /**
     * Covers types 0 and 1 together, up to 25 rows; observeSaved runs the same query narrowed to
     * type 1.
     */
    @Query("SELECT * FROM PLACE WHERE type IN (0, 1) ORDER BY timestamp DESC LIMIT 25")
    fun observeAll(): Flow<List<Place>>

    @Query("SELECT * FROM PLACE WHERE type IN (1) ORDER BY timestamp DESC LIMIT 25")
    fun observeSaved(): Flow<List<Place>>
}
