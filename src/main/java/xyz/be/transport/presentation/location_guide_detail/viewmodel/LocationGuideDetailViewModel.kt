/*
 * Loads location guide content and place details for a guide screen. loadDirectionGuide fills
 * uiState, and getPlaceIdForTracking reads from the guide held there. loadPlaceDetail turns a
 * place id into a RideRequest whose pickup is that place and sends it through requestLiveData.
 * Both loaders set isLoading before their request and clear it afterward.
 */
package xyz.be.transport.presentation.location_guide_detail.viewmodel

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
import xyz.be.transport.presentation.location_guide_detail.uistate.LocationGuideDetailUiState
import xyz.be.transport.presentation.location_guide_detail.uistate.buildUiState
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.utils.Result

class LocationGuideDetailViewModel(private val getDirectionGuideUseCase: GetDirectionGuideUseCase,
                                   private val getPlaceDetailUseCase: GetPlaceDetailUseCase) : ViewModel() {
    /**
     * Single source of screen state. Every write copies the current value, so unrelated fields are
     * kept.
     */
    private val uiStateFlow = MutableStateFlow(LocationGuideDetailUiState())
    val uiState: StateFlow<LocationGuideDetailUiState> = uiStateFlow.asStateFlow()
    /**
     * Emits a ride request once a place detail loads. Nothing is posted when the lookup fails.
     */
    private val mutableRequest = MutableLiveData<RideRequest>()
    val requestLiveData: LiveData<RideRequest> = mutableRequest
    private fun hideLoading() {
        updateLoading(false)
    }

    private fun showLoading() {
        updateLoading(true)
    }

    private fun updateLoading(isLoading: Boolean) {
        uiStateFlow.update { it.copy(isLoading = isLoading) }
    }

    /**
     * A failed result leaves the previous guide and button text in place, and only the loading
     * flag changes.
     */
    fun loadDirectionGuide(context: Context, useCase: LocationGuideUseCase, placeId: String) {
        launchIoInViewModel {
            showLoading()
            val result = getDirectionGuideUseCase(
                useCase = useCase.value,
                placeId = placeId,
            )

            if (result is Result.Success) {
                // oldState carries isLoading true here, so the spinner stays until hideLoading
                // below clears it.
                uiStateFlow.update { current ->
                    buildUiState(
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

    /**
     * Returns an empty string until a guide with a tracking id has loaded.
     */
    fun getPlaceIdForTracking(): String {
        return uiStateFlow.value.guide.placeIdForTracking
    }

    fun loadPlaceDetail(placeId: String) {
        launchIoInViewModel {
            showLoading()

            // Falls back to "0" when no region is selected or the region has no operator id.
            val salesOrg = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"

            val result = getPlaceDetailUseCase(salesOrg, placeId, "", 0, "pick-up")

            if (result is Result.Success) {
                val placeDetailEntity = result.data as PlaceDetailEntity
                val searchResult = SearchResult().apply {
                    this.placeId = placeId
                    this.name = placeDetailEntity.result?.name
                    this.address = placeDetailEntity.result?.formattedAddress
                    // Missing geometry places the result at 0.0, 0.0 instead of failing.
                    this.latitude = placeDetailEntity.result?.geometry?.location?.lat ?: 0.0
                    this.longitude = placeDetailEntity.result?.geometry?.location?.lng ?: 0.0
                    this.sourceStr = placeDetailEntity.source
                    this.provider = Provider.PLACE_DETAIL
                    // Vehicle ids are only set when the place lists at least one
                    placeDetailEntity.result?.vehicleIds?.takeIf { it.isNotEmpty() }?.let { ids ->
                        this.vehicleIds = ArrayList(ids.map { it.toInt().toString() })
                    }
                }

                // postValue is used because LiveData allows it from any thread, unlike setValue.
                mutableRequest.postValue(RideRequest().apply {
                    this.setPickupAddress(searchResult)
                })
            }

            // Runs on both success and failure, so the loading flag is cleared once a result comes
            // back.
            hideLoading()
        }
    }
}
