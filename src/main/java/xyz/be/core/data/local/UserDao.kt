/*
 * Reads and stores User rows. getAll is limited to one row, so getFirstUser returns that row, or
 * null when the table is empty.
 */
package xyz.be.core.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import xyz.be.model.user.User

@Dao
interface UserDao {
    @Query("DELETE FROM USER")
    fun delete()

    suspend fun getFirstUser(): User? {
        val users = getAll()
        return if (users.isNotEmpty()) users[0] else null
    }

    @Query("SELECT * FROM USER LIMIT 1")
    fun getAll(): List<User>

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)
}
