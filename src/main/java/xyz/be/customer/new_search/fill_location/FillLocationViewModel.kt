/*
 * Runs two location lookups on IO coroutines and publishes their outcomes through LiveData:
 * reverse geocoding of a pick-up coordinate into a SearchResult, and a direction guide for the
 * current position. Observers read searchResults and getLocationGuide(); both are read-only views
 * of private mutable holders, so only this class writes them. Failed calls post nothing, leaving
 * the last value in place.
 */
package xyz.be.customer.new_search.fill_location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.newHome.utils.AppData
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.domain.entity.DirectionGuideEntity
import xyz.be.transport.domain.usecase.GetDirectionGuideUseCase
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.utils.Once
import xyz.be.utils.Result

class FillLocationViewModel(
    private val repository: BeGeneralRepository,
    private val getDirectionGuideUseCase: GetDirectionGuideUseCase,
) : ViewModel() {

    private val searchResultData = MutableLiveData<SearchResult>()
    val searchResults: LiveData<SearchResult> = searchResultData

    private val locationGuideData = MutableLiveData<Once<GetLocationGuideSuccess>>()

    fun fetchCurrentLocation(lat: Double, lon: Double) {
        launchIoInViewModel {
            // Uses the selected region's operator id, or "0" when no region is selected or it has
            // no operator id.
            val operatorId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"
            val result = repository.geoCodeV4(
                operatorId,
                lat,
                lon,
                "pick-up",
                REASON_TYPE,
                isUserDrag = false
            )
            if (result is Result.Success) {
                val response = result.data as GeocodeResponse
                response.toSearchResult()?.let {
                    // postValue is needed because this runs off the main thread; a response that
                    // maps to null is dropped.
                    searchResultData.postValue(it)
                }
            }
        }
    }

    fun fetchDirectionGuide(currentLatitude: Double, currentLongitude: Double) {
        launchIoInViewModel {
            val result = getDirectionGuideUseCase(
                LocationGuideUseCase.PICK_UP.value,
                currentLatitude,
                currentLongitude
            )
            if (result is Result.Success) {
                val response = result.data as DirectionGuideEntity
                locationGuideData.postEvent(
                    with(response) {
                        // haveLocationGuide is just guides.isNotEmpty(): an empty guide list
                        // yields false while title and subtitle are still passed along.
                        GetLocationGuideSuccess(
                            guides.isNotEmpty(),
                            title,
                            subTitle,
                            placeIdForTracking
                        )
                    }
                )
            }
        }
    }

    val locationGuide: LiveData<Once<GetLocationGuideSuccess>>
        get() = locationGuideData

    companion object {
        private const val REASON_TYPE = "home_screen"
    }
}
