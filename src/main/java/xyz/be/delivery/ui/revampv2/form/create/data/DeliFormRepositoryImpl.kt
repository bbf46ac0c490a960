/*
 * Keeps the stops entered on the delivery form in the user repository and exposes them as a flow.
 * storeStopData writes one location row and one stop-init record, both keyed by the DELI_FORM
 * token, and moves a shared timestamp forward. The data flow combines that timestamp with the
 * session rows read back through observeSession. So every store or refresh re-emits the current
 * list together with a flag.
 */
package xyz.be.delivery.ui.revampv2.form.create.data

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
import xyz.be.model.user.location.StopInitModelEntity

@Named("DeliFormRepositoryImpl")
class DeliFormRepositoryImpl(
    private val userRepository: UserRepository,
    val savedAddressLabel: SavedAddressLabel,
) : PadBookingRepository {

    /**
     * Seeded at construction so the combine in data can emit before any store or refresh; as a
     * StateFlow it drops a value equal to the current one, so two updates in the same millisecond
     * trigger only one emission.
     */
    private val timestamp = MutableStateFlow(System.currentTimeMillis())

    override suspend fun clearCache() {
        userRepository.removeSession("${ScreenToken.DELI_FORM.value}")
    }

    override suspend fun refresh() {
        timestamp.emit(System.currentTimeMillis())
    }

    /**
     * Cold flow that maps each session row to a domain entity on Dispatchers.Default, with
     * savedAddressLabel::normalizeLabel supplying the label.
     */
    private val _stopResultDataState = userRepository
        .observeSession("${ScreenToken.DELI_FORM.value}")
        .map { rows -> rows.map { it.toDomainEntity(savedAddressLabel::normalizeLabel) } }
        .flowOn(Dispatchers.Default)

    override suspend fun storeStopData(
        stop: DeliveryRequest,
        stopNumber: Int,
        stopCount: Int,
        pickLat: Double,
        pickLng: Double,
    ): List<Long> {
        val token = ScreenToken.DELI_FORM
        val ts = System.currentTimeMillis()
        // The same ts is emitted and then stored as the row's timestamp, so the new row passes the
        // timestamp <= ts check in data; for example, ts 1000 gives 1000 <= 1000, which is true.
        timestamp.emit(ts)

        val entity = xyz.be.model.user.location.LocationSearchDataEntity(
            id = token.toTokenCode(2),
            sessionId = "${token.value}",
            name = stop.name ?: "",
            phoneNo = stop.phoneNo ?: "",
            addressLabel = stop.addressLabel ?: "",
            addressName = shortenAddress(stop.address),
            address = stop.address,
            floor = stop.floor ?: "",
            latitude = stop.latitude,
            longitude = stop.longitude,
            source = "${stop.source}",
            stopNumber =stopNumber,
            isPickUp = stop.isSender,
            provider = "",
            placeId = stop.placeId ?: "",
            timestamp = ts,
        )

        // The pick or drop screen type follows stop.isSender, and pickLat and pickLng are passed
        // through unchanged.
        val stopInit = StopInitModelEntity(
            token.toTokenCode(1),
            "${(if (stop.isSender) ScreenType.DELI_FORM_PICK else ScreenType.DELI_FORM_DROP).value}",
            stopNumber,
            "${token.value}",
            true,
            true,
            pickLat,
            pickLng,
            stopCount,
        )
        val stopInitId = userRepository.saveStopInitModel(stopInit)

        // The ids from saveData come first and stopInitId is appended last.
        return userRepository.saveData(listOf(entity)) + stopInitId
    }

    // Flags whether any stored stop is not newer than the latest timestamp.
    val data: Flow<Pair<Boolean, List<LocationSearchDataEntity>>> = combine(
        timestamp,
        _stopResultDataState
    ) { ts, datList ->
        val pt = datList.any { it.timestamp <= ts }
        // An empty list gives false.
        pt to datList
    }

    override fun getCombinedData(): Flow<Pair<Boolean, List<LocationSearchDataEntity>>> = data
}
