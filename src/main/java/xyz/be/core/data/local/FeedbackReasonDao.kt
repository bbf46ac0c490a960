/*
 * Stores feedback reasons grouped by an integer type, so one type's list can be replaced by
 * calling deleteByType and then insertAll.
 */
package xyz.be.core.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import xyz.be.model.user.FeedbackReason

@Dao
interface FeedbackReasonDao {
    /**
     * IGNORE skips rows whose key already exists, so stale rows stay unless they are deleted
     * first.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(data: List<FeedbackReason>)

    @Query("SELECT * FROM FEEDBACK_REASON WHERE type = :type")
    fun getByType(type: Int): List<FeedbackReason>

    @Query("DELETE FROM FEEDBACK_REASON WHERE type = :type")
    fun deleteByType(type: Int)

    @Query("DELETE FROM FEEDBACK_REASON")
    fun delete()
}
