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
import xyz.be.model.user.ReasonType
import xyz.be.model.user.User
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.model.user.location.StopInitModelEntity
import xyz.be.model.user.location.map.PoiItemEntity

/**
 * Two Location types appear here. The unqualified one is used in saveData and observeLocations,
 * and dailycommute.Location is used in saveRecentPlaces, observeFavoriteAddresses and
 * observeByType, so the two groups take different models.
 */
interface UserRepository {

    /**
     *  Delete session by id.
     */
    suspend fun removeSession(sessionId: String)

    /**
     *  Load user data by id.
     */
    suspend fun loadSession(sessionId: String)

    /**
     * Observe user data by id.
     */
    fun observeSession(sessionId: String): Flow<User?>

    /**
     * Observe current user data.
     */
    fun observeCurrentUser(): Flow<User?>

    /**
     * Observe user data by id.
     */
    fun observeSessionUser(sessionId: String): Flow<User?>

    /**
     * Load current user data.
     */
    suspend fun loadCurrentUser()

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

    suspend fun saveRecentSearches(data: List<SearchResult>)

    suspend fun saveFavorites(data: List<SearchResult>)

    suspend fun saveData(data: List<Location>)

    suspend fun saveStopInitModel(stopInitModel: StopInitModelEntity)

    /**
     * Returns a single nullable User at once, whereas observeSession emits values over time;
     * callers must handle null.
     */
    suspend fun getSessionData(sessionId: String): User?

    fun saveRecentPlaces(places: List<xyz.be.core.data.models.dailycommute.Location>)

    fun observeFavoriteAddresses(): Flow<List<xyz.be.core.data.models.dailycommute.Location>?>

    /**
     * type is a raw Int whose values are set by the implementation.
     */
    fun observeByType(type: Int): Flow<List<xyz.be.core.data.models.dailycommute.Location>?>

    fun observeLocations(): Flow<List<Location>?>

    suspend fun saveOldFavAddress(data: OldFavAddressEntity)

    suspend fun saveOldPopularAddress(data: OldPopularAddressEntity)

    fun saveInvoices(arrayInvoice: List<ParcelFare>)

    suspend fun saveLocationSearchData(data: LocationSearchDataEntity)

    suspend fun savePoiItem(poiItemEntity: PoiItemEntity)

    fun savePaymentModes(paymentModes: List<PaymentMode>)

    fun getCachedInvoices(): List<ParcelFare>?

    fun getReasons(type: ReasonType): List<ReasonBookingEntity>

    /**
     * Writes take ReasonBookingInfo while getReasons returns ReasonBookingEntity, so the write and
     * read sides for one ReasonType use different types.
     */
    fun updateReasons(
        type: ReasonType,
        reasons: List<xyz.be.core.data.models.cancelbooking.ReasonBookingInfo>,
    )

    /**
     * Takes no arguments, so it clears every kind of stored data at once rather than a chosen
     * type.
     */
    fun clearAll()
}
