/*
 * Declares the contract for the user-data store. It covers session and current-user data that
 * callers can load or watch as Flows, along with cached city, email and username values. It also
 * covers saved searches, favorites and locations, old address and POI entities, invoices, payment
 * modes and booking-cancellation reasons. Callers must use coroutines for suspend members, collect
 * Flow members to see changes, and call the rest directly.
 */
package xyz.be.core.data.repository

import kotlinx.coroutines.flow.Flow
import xyz.be.model.location.search.OldFavAddressEntity
import xyz.be.model.location.search.OldPopularAddressEntity
import xyz.be.model.user.FeedbackReason
import xyz.be.model.user.Invoice
import xyz.be.model.user.Place
import xyz.be.model.user.ReasonType
import xyz.be.model.user.User
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.model.user.location.StopInitModelEntity
import xyz.be.model.user.location.map.PoiItemEntity

interface UserRepository {

    /**
     *  Delete session by id.
     */
    suspend fun removeSession(sessionId: String): List<PoiItemEntity>

    /**
     *  Load user data by id.
     */
    suspend fun loadSession(sessionId: String)

    /**
     * Observe user data by id.
     */
    fun observeSession(sessionId: String): Flow<List<LocationSearchDataEntity>>

    /**
     * Observe current user data.
     */
    fun observeCurrentUser(): Flow<List<Place>>

    /**
     * Observe user data by id.
     */
    fun observeSessionUser(sessionId: String): Flow<List<StopInitModelEntity>>

    /**
     * Load current user data.
     */
    suspend fun loadCurrentUser(): User?

    /**
     * Save user data.
     */
    fun saveUser(user: User)

    /**
     * The nullable return means a city id may be absent, so callers need a fallback before using
     * it.
     */
    fun getCachedCityId(): Int?

    fun getCityName(): String?

    fun saveCityId(cityId: Int)

    fun saveEmail(email: String)

    fun saveUsername(username: String)

    suspend fun saveData(data: List<LocationSearchDataEntity>): List<Long>

    suspend fun saveStopInitModel(stopInitModel: StopInitModelEntity): Long

    /**
     * Runs in the caller's coroutine, unlike the Flow observers above.
     */
    suspend fun getSessionData(sessionId: String)

    fun saveRecentPlaces(places: List<Place>)

    fun observeFavoriteAddresses(): Flow<List<Place>>

    /**
     * type is a raw Int whose values are set by the implementation.
     */
    fun observeByType(type: Int): Flow<List<Place>>

    fun observeLocations(): Flow<List<Invoice>>

    suspend fun saveOldFavAddress(data: OldFavAddressEntity): Int

    suspend fun saveOldPopularAddress(data: OldPopularAddressEntity): Int

    suspend fun swapLocationSearchData(data: List<OldPopularAddressEntity>): List<Long>

    suspend fun swapLocationSearchDataFav(data: List<OldFavAddressEntity>): List<Long>

    fun saveInvoices(invoices: List<Invoice>)

    suspend fun saveLocationSearchData(data: LocationSearchDataEntity): Long

    suspend fun savePoiItem(poiItemEntity: PoiItemEntity): Long

    fun savePaymentModes(paymentModes: List<PaymentOption?>?)

    fun getCachedInvoices(): List<PaymentOption>

    fun getReasons(type: ReasonType): List<FeedbackReason>

    /**
     * Replaces the stored reasons of one ReasonType with the given names.
     */
    fun updateReasons(
        type: ReasonType,
        reasons: List<String>,
    )

    /**
     * Takes no arguments, so it clears every kind of stored data at once rather than a chosen
     * type.
     */
    fun clearAll()
}
