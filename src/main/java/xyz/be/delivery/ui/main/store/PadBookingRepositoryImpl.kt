/*
 * Stores stops for the booking-change screen and streams them back with a staleness flag.
 * storeStopData writes a stop and its start model through UserRepository. mappedStops observes the
 * same CHANGE_BOOKING session and converts each entity to the domain type, using the saved-address
 * label lookup. refreshTrigger holds the latest time mark, and combinedData recomputes the flag
 * whenever the mark or the stored list changes. As a result, refresh() and every storeStopData
 * call both cause a new emission.
 */
package xyz.be.delivery.ui.main.store

import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import xyz.be.core.data.repository.UserRepository
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.token.toTokenCode
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.domain.entity.LocationSearchDataEntity as DomainLocationSearchData
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.model.user.location.StopInitModelEntity

@Named("PadBookingRepositoryImpl")
class PadBookingRepositoryImpl(
    private val userRepository: UserRepository,
    private val savedAddressLabel: SavedAddressLabel
) : PadBookingRepository {

    /**
     * Seeded with the construction time so combine has a value before refresh is first called. As
     * a StateFlow it drops an emit equal to its current value, so two refreshes in the same
     * millisecond emit once.
     */
    private val refreshTrigger = MutableStateFlow(System.currentTimeMillis())

    /**
     * The entity-to-domain mapping runs on Dispatchers.IO, upstream of flowOn.
     */
    private val mappedStops = userRepository.observeSession(
        ScreenToken.CHANGE_BOOKING.value.toString()
    ).map { entities ->
        entities.map { it.toDomainEntity(savedAddressLabel::normalizeLabel) }
    }.flowOn(Dispatchers.IO)

    // Pairs the stops with whether any of them was stored at or before the latest refresh time.
    private val combinedData: Flow<Pair<Boolean, List<DomainLocationSearchData>>> =
        kotlinx.coroutines.flow.combine(refreshTrigger, mappedStops) { timestamp, list ->
            val hasOutdatedStop = list.any { it.timestamp <= timestamp }
            // Example: a mark of 1000 and stop timestamps 900 and 1200 give true, because 900 <=
            // 1000.
            hasOutdatedStop to list
        }

    override suspend fun refresh() {
        refreshTrigger.emit(System.currentTimeMillis())
    }

    override suspend fun storeStopData(
        stop: DeliveryRequest,
        stopNumber: Int,
        stopCount: Int,
        pickLat: Double,
        pickLng: Double
    ): List<Long> {
        // A search left without a pick keeps its rows, whose fixed ids the new ones take.
        clearCache()
        val currentTokenEntity = ScreenToken.CHANGE_BOOKING
        val currentTimestamp = System.currentTimeMillis()
        // The trigger and the new stop share this value, so once the stop reaches the session list
        // its timestamp equals the mark and counts as not newer.
        refreshTrigger.emit(currentTimestamp)
        // Null optional fields of the request become empty strings.
        val newStop = LocationSearchDataEntity(
            id = currentTokenEntity.toTokenCode(2),
            sessionId = currentTokenEntity.value.toString(),
            name = stop.name ?: "",
            phoneNo = stop.phoneNo ?: "",
            addressLabel = stop.addressLabel ?: "",
            addressName = shortenAddress(stop.address),
            address = stop.address,
            floor = stop.floor ?: "",
            latitude = stop.latitude,
            longitude = stop.longitude,
            source = stop.source.toString(),
            stopNumber = stopNumber,
            isPickUp = stop.isSender,
            provider = "",
            placeId = stop.placeId ?: "",
            timestamp = currentTimestamp
        )

        // A sender stop tags the start model as a pick change, and any other stop as a drop
        // change.
        val def = if (stop.isSender) ScreenType.CHANGE_PICK else ScreenType.CHANGE_DROP

        val stopInitModel = StopInitModelEntity(
            id = currentTokenEntity.toTokenCode(1),
            type = def.value.toString(),
            stopNumber = stopNumber,
            sessionId = currentTokenEntity.value.toString(),
            showFav = true,
            showSavedAddress = true,
            pickLat = pickLat,
            pickLng = pickLng,
            stopCount = stopCount
        )
        val pos = userRepository.saveStopInitModel(stopInitModel)
        val listId = userRepository.saveData(listOf(newStop))
        // Returns saveData's ids with the start model's result appended last, even though the
        // start model is saved first.
        return listId + pos
    }

    // The repository's deletes of a session, as resetHomeInfo runs them (removeSession reads the map's points).
    override suspend fun clearCache() = with(ScreenToken.CHANGE_BOOKING.value.toString()) {
        userRepository.loadSession(this)
        userRepository.getSessionData(this)
    }

    override fun getCombinedData(): Flow<Pair<Boolean, List<DomainLocationSearchData>>> {
        return combinedData
    }
}
