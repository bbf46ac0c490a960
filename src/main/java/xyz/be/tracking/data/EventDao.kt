/*
 * Declares the Room operations on the events table: insert one event, load up to a limit, delete
 * by id and count rows.
 */
package xyz.be.tracking.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
internal interface EventDao {

    @Insert
    fun insert(event: EventEntity)

    /**
     * Ascending time order returns the earliest events first.
     */
    @Query("SELECT * FROM ${EventEntity.TABLE_NAME} ORDER BY ${EventEntity.COL_TIME} ASC LIMIT :limit")
    fun loadEvents(limit: Int): List<EventEntity>

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM ${EventEntity.TABLE_NAME} WHERE id IN (:idList)")
    fun deleteByIds(idList: List<Long>): Int

    @Query("SELECT COUNT(id) FROM ${EventEntity.TABLE_NAME}")
    fun getCount(): Int
}
