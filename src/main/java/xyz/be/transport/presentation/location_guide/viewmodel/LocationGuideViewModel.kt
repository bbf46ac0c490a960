/*
 * Drives the location guide screen. loadDirectionGuide fetches guides for a coordinate and
 * publishes them through the state flow. loadPlaceDetail fetches one place and emits a RideRequest
 * with that place as pickup through LiveData. Both run inside launchIoInViewModel, raise the
 * loading flag first and lower it at the end whether or not the result succeeded.
 * findPlaceIdForTracking searches the guides held in state, so it returns an empty string until a
 * direction guide load has succeeded.
 */
package xyz.be.transport.presentation.location_guide.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.common.launchIoInViewModel
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.util.Provider
import xyz.be.customer.newHome.utils.AppData
import xyz.be.transport.domain.entity.DirectionGuideEntity
import xyz.be.transport.domain.entity.PlaceDetailEntity
import xyz.be.transport.domain.usecase.GetDirectionGuideUseCase
import xyz.be.transport.domain.usecase.GetPlaceDetailUseCase
import xyz.be.transport.presentation.location_guide.uistate.LocationGuideUiState
import xyz.be.transport.presentation.location_guide.uistate.toLocationGuideUiState
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.utils.Result

class LocationGuideViewModel(
    private val getDirectionGuideUseCase: GetDirectionGuideUseCase,
    private val getPlaceDetailUseCase: GetPlaceDetailUseCase,
) : ViewModel() {

    /**
     * Single source of screen state; every update copies the current value, so fields that a step
     * does not touch are kept.
     */
    private val uiState = MutableStateFlow(LocationGuideUiState())
    val state = uiState.asStateFlow()

    /**
     * postValue is used below, which, unlike setValue, may be called from any thread.
     */
    private val mutableRideRequest = MutableLiveData<RideRequest>()
    val rideRequest : LiveData<RideRequest> = mutableRideRequest

    private fun hideLoading() {
        setLoading(false)
    }

    private fun showLoading() {
        setLoading(true)
    }

    /**
     * Changes only isLoading, so guides and texts that are already shown stay visible while a new
     * load runs.
     */
    private fun setLoading(isLoading: Boolean) {
        uiState.update { it.copy(isLoading = isLoading) }
    }

    /**
     * Matches on the card's placeId; an unknown id or an empty guide list yields an empty string.
     */
    fun findPlaceIdForTracking(placeId: String): String =
        (uiState.value.guides.find { it.placeId == placeId }?.placeIdForTracking).orEmpty()

    fun loadDirectionGuide(
        context: Context,
        useCase: LocationGuideUseCase,
        lat: Double,
        lng: Double,
    ) {
        launchIoInViewModel {
            showLoading()
            val result = getDirectionGuideUseCase(
                useCase = useCase.value,
                latitude = lat,
                longitude = lng,
            )
            // On a failed result only the loading flag changes, so previously loaded guides remain
            // on screen.
            if (result is Result.Success) {
                // The mapper already sets isLoading to false; hideLoading below repeats this so
                // that the failure path ends the same way.
                uiState.update { current ->
                    toLocationGuideUiState(
                        context = context,
                        oldState = current,
                        useCase = useCase,
                        directionGuideEntity = result.data as DirectionGuideEntity,
                    )
                }
            }
            hideLoading()
        }
    }

    fun loadPlaceDetail(
        placeId: String,
    ) {
        launchIoInViewModel {
            showLoading()
            val region = AppData.findSelectedRegion()
            // When no region is selected or it has no operator id, the request sends "0" as the
            // operator id.
            val operatorId = region?.operatorId?.toString() ?: "0"
            val result = getPlaceDetailUseCase(
                operatorId,
                placeId,
                "",
                0,
                "pick-up"
            )
            if (result is Result.Success) {
                val placeDetail = result.data as PlaceDetailEntity
                val pickupLocation = SearchResult().apply {
                    this.placeId = placeId
                    this.name = placeDetail.result?.name
                    this.address = placeDetail.result?.formattedAddress
                    // Missing coordinates fall back to 0.0, so the pickup always carries numeric
                    // latitude and longitude.
                    this.latitude = placeDetail.result?.geometry?.location?.lat ?: 0.0
                    this.longitude = placeDetail.result?.geometry?.location?.lng ?: 0.0
                    this.sourceStr = placeDetail.source
                    this.provider = Provider.PLACE_DETAIL
                    // vehicleIds is assigned only for a non-empty list, and each id is passed
                    // through toInt and then toString. A missing or empty list leaves the
                    // SearchResult's own value in place.
                    placeDetail.result?.vehicleIds?.takeIf { it.isNotEmpty() }?.let { vehicleIds ->
                        this.vehicleIds = ArrayList(vehicleIds.map { it.toInt().toString() })
                    }
                }
                // Only the pickup address is filled; every other RideRequest field keeps its
                // default.
                val rideRequest = RideRequest().apply {
                    this.setPickupAddress(pickupLocation)
                }

                mutableRideRequest.postValue(rideRequest)
            }
            // Runs after both a successful and a failed result, so the loading flag is cleared
            // either way.
            hideLoading()
        }
    }
}
