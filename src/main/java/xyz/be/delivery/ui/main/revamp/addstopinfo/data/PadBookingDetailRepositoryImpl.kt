/*
 * Saves stop edits for the change-booking-detail screen through UserRepository and exposes that
 * screen's stored stops as a flow paired with a freshness flag. storeStopData bumps a shared
 * timestamp trigger, then writes a stop-init record and the stop row under the screen's token.
 * Session rows are mapped to domain entities on the IO dispatcher and combined with the trigger,
 * so each save or refresh re-emits the latest list.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.data

import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.token.toTokenCode
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.location.LocationSearchDataEntity as LocationSearchDataModel
import xyz.be.model.user.location.StopInitModelEntity

@Named("PadBookingDetailRepositoryImpl")
class PadBookingDetailRepositoryImpl(
    private val userRepository: UserRepository,
    addressLabel: SavedAddressLabel,
) : PadBookingRepository {

    /**
     * Starts at construction time; each emit replaces the value, and combine recomputes with the
     * latest session list.
     */
    private val updateTrigger = MutableStateFlow(System.currentTimeMillis())

    private val mappedStops = userRepository.observeSession(ScreenToken.CHANGE_BOOKING_DETAIL.value.toString())
        .map { stops -> stops.map { it.toDomainEntity(addressLabel::normalizeLabel) } }.flowOn(Dispatchers.IO)

    private val stopResults = combine(updateTrigger, mappedStops) { timestamp, results ->
        val hasNewData = results.any { it.timestamp <= timestamp }
        hasNewData to results
    }

    override suspend fun refresh() {
        updateTrigger.emit(System.currentTimeMillis())
    }

    override suspend fun storeStopData(
        stop: DeliveryRequest,
        stopNumber: Int,
        stopCount: Int,
        pickLat: Double,
        pickLng: Double,
    ): List<Long> {
        val currentScreen = ScreenToken.CHANGE_BOOKING_DETAIL
        val now = System.currentTimeMillis()
        // Emitted before saving, with the same value stamped on the row, so that row satisfies
        // timestamp <= trigger.
        updateTrigger.emit(now)

        val saveStop = LocationSearchDataModel(
            id = currentScreen.toTokenCode(2),
            sessionId = currentScreen.value.toString(),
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
            timestamp = now
        )

        // Unlike the stop row, this record takes the pickup coordinates passed in and the total
        // stop count.
        val log = StopInitModelEntity(
            id = currentScreen.toTokenCode(1),
            type = if (stop.isSender) ScreenType.CHANGE_PICK.value.toString() else ScreenType.CHANGE_DROP.value.toString(),
            stopNumber = stopNumber,
            sessionId = currentScreen.value.toString(),
            showFav = true,
            showSavedAddress = true,
            pickLat = pickLat,
            pickLng = pickLng,
            stopCount = stopCount
        )

        val initId = userRepository.saveStopInitModel(log)
        val savedIds = userRepository.saveData(listOf(saveStop))
        // Ids from saveData come first and the init record's id last.
        return savedIds + initId
    }

    override suspend fun clearCache() {
        userRepository.removeSession(ScreenToken.CHANGE_BOOKING_DETAIL.value.toString())
    }

    override fun getCombinedData(): Flow<Pair<Boolean, List<LocationSearchDataEntity>>> {
        return stopResults
    }
}
