/*
 * Maps StopInitModelEntity onto StopInitModelEntity, the same table LocationSearchDataDao uses,
 * so clear here also empties that DAO's rows.
 */
package xyz.be.core.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import xyz.be.model.user.location.StopInitModelEntity

@Dao
interface StopInitModelDao {
    /** A session's stop records go under fixed ids: a record under the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: StopInitModelEntity): Long

    /**
     * Unlike LocationSearchDataDao.deleteBySession, this removes every row of the session,
     * including rows that reference others.
     */
    @Query("DELETE FROM StopInitModelEntity WHERE sessionId = :sessionId")
    fun deleteBySession(sessionId: String)

    @Query("DELETE FROM StopInitModelEntity")
    fun clear()

    @Query("SELECT * FROM StopInitModelEntity WHERE sessionId = :sessionId ORDER BY timeStamp DESC")
    fun observeBySession(sessionId: String): Flow<List<StopInitModelEntity>>
}
