/*
 * Caches invoices. getAll returns a Flow that emits the whole table again whenever Room sees it
 * change.
 */
package xyz.be.core.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import xyz.be.model.user.Invoice

@Dao
interface InvoiceDao {

    @Query("SELECT * FROM INVOICE")
    fun getAll(): Flow<List<Invoice>>

    /**
     * Rows whose key already exists are skipped, not overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(data: List<Invoice>)

    @Query("DELETE FROM INVOICE")
    fun delete()
}
