/*
 * Room database schema that lists ten entity tables and exposes one DAO accessor per table it
 * serves. Room generates the implementation, and RoomFactory builds the single instance the app
 * uses.
 */
package xyz.be.core.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import xyz.be.model.user.FeedbackReason
import xyz.be.model.user.Invoice
import xyz.be.model.user.Place
import xyz.be.model.user.User
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.model.user.location.StopInitModelEntity
import xyz.be.model.user.location.fav.SavedContactEntity
import xyz.be.model.user.location.map.PoiItemEntity
import xyz.be.model.user.shop.club.intro.Section
import xyz.be.model.user.wallet.newpayment.PaymentOption

/**
 * Any change to these entities needs a higher version. RoomFactory enables destructive fallback,
 * so raising the version without a migration drops and recreates every table, wiping cached users,
 * places, invoices and search data.
 */
@Database(
    entities = [User::class, Place::class, FeedbackReason::class, PaymentOption::class, Invoice::class, Section::class, SavedContactEntity::class, LocationSearchDataEntity::class, StopInitModelEntity::class, PoiItemEntity::class],
    version = 34
)
abstract class CoreDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun placeDao(): PlaceDao
    abstract fun feedbackReasonDao(): FeedbackReasonDao
    abstract fun paymentOptionDao(): PaymentOptionDao
    abstract fun invoiceDao(): InvoiceDao
    abstract fun locationSearchDataDao(): LocationSearchDataDao
    abstract fun stopInitModelDao(): StopInitModelDao
    abstract fun poiItemDao(): PoiItemDao
}
