/*
 * Caches payment options. The blocking getAll throws on the main thread, because RoomFactory's
 * builder does not allow main-thread queries.
 */
package xyz.be.core.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import xyz.be.model.user.wallet.newpayment.PaymentOption

@Dao
interface PaymentOptionDao {
    @Query("SELECT * FROM PAYMENT_OPTION")
    fun getAll(): List<PaymentOption>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(data: List<PaymentOption>)

    @Query("DELETE FROM PAYMENT_OPTION")
    fun delete()
}
