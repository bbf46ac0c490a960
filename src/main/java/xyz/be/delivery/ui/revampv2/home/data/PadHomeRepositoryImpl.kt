/*
 * Turns the device's current position and the user's saved favorite addresses into a single stream
 * of sender-info states for the home screen. Callers push a position through updateLocation, which
 * reverse-geocodes it and stores the outcome in senderLocationState. That state is combined with
 * the favorites stream, which swaps in a favorite's name when one is within 50 meters. The final
 * stream then stamps the stored default flag onto every successful state. setDefaultHome writes
 * that flag to preferences and bumps a counter so the flag is read again.
 */
package xyz.be.delivery.ui.revampv2.home.data

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.maps.toShortAddress
import xyz.be.delivery.ui.addrecipient.picklocation.distanceMeters
import xyz.be.delivery.ui.main.revamp.location.search.data.GeocodeRepository
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.GeocodeState
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfo
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfoState
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderLocation
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderLocationState
import xyz.be.model.user.Place

class PadHomeRepositoryImpl(
    private val userRepository: UserRepository,
    private val store: DeliverySharedPref,
    private val geocodeRepository: GeocodeRepository,
) : PadHomeRepository {

    // Bumped whenever the default flag changes so that it is read again from preferences.
    private val defaultTrigger = MutableStateFlow(0)

    /**
     * Preferences are read inside the map, so the value is fetched again each time the counter
     * emits. That happens once when the flow is first collected and again after each bump.
     */
    private val isDefaultFlow: Flow<Boolean> = defaultTrigger.map {
        store.hasNotifiedUser()
    }

    /**
     * Starts in Loading, so observers see a loading state until the first updateLocation call
     * completes.
     */
    private val senderLocationState = MutableStateFlow<SenderLocationState>(SenderLocationState.Loading)

    private val placesFlow: Flow<List<Place>> =
        userRepository.observeFavoriteAddresses().flowOn(Dispatchers.IO)

    /**
     * Re-evaluates whenever either the favorites list or the location state changes. Each result
     * is a freshly built SenderInfo whose isDefault is always true; the downstream flow replaces
     * that value.
     */
    val senderInfoFlow: Flow<SenderInfoState> =
        combine(
            placesFlow,
            senderLocationState,
        ) { bookmarkedAddresses, senderLocationState ->
            when (senderLocationState) {
                is SenderLocationState.Loading -> SenderInfoState.Loading
                is SenderLocationState.Success -> {
                    // Yields null when there are no favorite addresses, and that null is then
                    // passed into the distance check below.
                    val closestAddress = bookmarkedAddresses.minWithOrNull { p1, p2 ->
                        val latitude1 = senderLocationState.data.latitude
                        val longitude1 = senderLocationState.data.longitude

                        val distance1 =
                            distanceMeters(p1.latitude, p1.longitude, latitude1, longitude1)
                        val distance2 =
                            distanceMeters(p2.latitude, p2.longitude, latitude1, longitude1)

                        if (distance1 > distance2) 1 else 0
                    }

                    val distanceMetersFromClosestAddress =
                        distanceMeters(
                            closestAddress?.latitude,
                            closestAddress?.longitude,
                            senderLocationState.data.latitude,
                            senderLocationState.data.longitude
                        )

                    // Example: a favorite 30 m from the sender yields that favorite's name, or an
                    // empty string if the name is null. At 120 m the geocoded label is used
                    // instead, which updateLocation always sets to null.
                    val addressLabel = if (distanceMetersFromClosestAddress <= 50) {
                        closestAddress?.name ?: ""
                    } else {
                        senderLocationState.data.addressLabel
                    }

                    val senderLocation = SenderInfo(
                        latitude = senderLocationState.data.latitude,
                        longitude = senderLocationState.data.longitude,
                        address = senderLocationState.data.address,
                        addressName = senderLocationState.data.addressName,
                        addressLabel = addressLabel,
                        source = senderLocationState.data.source,
                        userName = "",
                        userPhone = ""
                    )

                    SenderInfoState.Success(
                        data = senderLocation,
                        isDefault = true,
                    )
                }

                is SenderLocationState.Error -> SenderInfoState.Error
            }
        }

    /**
     * flatMapLatest drops the previous inner collection whenever the flag changes and restarts on
     * senderInfoFlow with the new value. Only Success states carry the flag; Loading and Error
     * pass through unchanged.
     */
    private val senderInfoDefaultFlow: Flow<SenderInfoState> =
        isDefaultFlow.flatMapLatest { isDefault ->
            senderInfoFlow.map { senderInfo ->
                when (senderInfo) {
                    is SenderInfoState.Success -> senderInfo.copy(isDefault = isDefault)
                    else -> senderInfo
                }
            }
        }

    override fun observeHomeState(): Flow<SenderInfoState> = senderInfoDefaultFlow

    /**
     * Returns early when the stored value already matches, so no preference write or re-read
     * happens for a repeated call.
     */
    override fun setDefaultHome(isDefault: Boolean) {
        if (store.hasNotifiedUser() == isDefault) return
        store.setShowMap(isDefault)
        // Incrementing gives the StateFlow a new distinct value. An equal value would be
        // swallowed, and the flag would not be re-read.
        defaultTrigger.update { it + 1 }
    }

    override suspend fun fetchHome() {
    }

    override fun clearCache(resetLocation: Boolean) {
        if (resetLocation) senderLocationState.update { SenderLocationState.Loading }
    }

    /**
     * A null position becomes Error straight away, without calling the geocoder.
     */
    override suspend fun updateLocation(latLng: LatLng?) {
        if (latLng == null) {
            senderLocationState.update { SenderLocationState.Error }
            return
        }

        // Reverse-geocodes the point as a pickup target and tags the request with the home screen.
        val geocodedLatLng = geocodeRepository.geocode(
            targetSearch = DefaultTargetSearch.Search(TargetEnum.PICKUP),
            locationSearch = DefaultLocationSearch.Search(latLng),
            useCase = "home_screen"
        )

        // Empty and Error results are treated alike; both set the location state to Error.
        when (geocodedLatLng) {
            GeocodeState.Empty -> senderLocationState.update { SenderLocationState.Error }
            is GeocodeState.Error -> senderLocationState.update { SenderLocationState.Error }
            is GeocodeState.Success -> {
                // Only the first geocode result is used. With no results, address and source
                // become empty strings, and addressName is whatever toShortAddress returns for
                // null.
                val firstAddress =
                    geocodedLatLng.data.addressFull?.results?.firstOrNull()

                // Coordinates come from the passed-in position, not from the geocode result, so
                // the sender point stays exactly where the caller placed it.
                senderLocationState.update {
                    SenderLocationState.Success(
                        SenderLocation(
                            latitude = latLng.latitude,
                            longitude = latLng.longitude,
                            address = firstAddress?.formattedAddress.orEmpty(),
                            addressName = firstAddress?.formattedAddress.toShortAddress(),
                            addressLabel = null,
                            source = geocodedLatLng.data.addressFull?.results?.firstOrNull()?.source
                                ?: ""
                        )
                    )
                }
            }
        }
    }

}
