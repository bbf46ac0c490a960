/*
 * Backs a map location picker. fetchGeoCode asks the geocode use case about a coordinate and
 * reports loading, result or error through three LiveData streams. poiItems and selectedIndex
 * track which suggested point is chosen. Set target before a fetch, or the default target is
 * sent. setPoiItems resets the selection that selectIndex and selectedItem read.
 */
package xyz.be.transport.presentation.select_on_map.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import xyz.be.common.launchIoInViewModel
import xyz.be.customer.newHome.utils.AppData
import xyz.be.transport.domain.entity.GeoCodeEntity
import xyz.be.transport.domain.usecase.GetGeocodeUseCase
import xyz.be.transport.presentation.select_on_map.uistate.SelectOnMapUiState
import xyz.be.transport.presentation.select_on_map.uistate.SelectOnMapUiState.PoiItem
import xyz.be.transport.presentation.select_on_map.uistate.toUiState
import xyz.be.utils.Result

class SelectOnMapViewModel(private val geocodeUseCase: GetGeocodeUseCase) : ViewModel() {

    /**
     * Only the latest fetch is kept. Starting another fetch cancels the earlier job and replaces
     * this reference, so cancelFetch stops the newest one.
     */
    private var fetchJob: Job? = null

    private val mutableSuccess = MutableLiveData<SelectOnMapUiState>()
    val successLiveData: LiveData<SelectOnMapUiState> = mutableSuccess

    private val mutableLoading = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = mutableLoading

    private val mutableError = MutableLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = mutableError

    private val confirmKey = "confirm_pickup"

    var target: String = "pick-up"

    val poiItems = mutableListOf<PoiItem>()
    var selectedIndex: Int = -1
        private set

    /**
     * Null while selectedIndex is -1, which is the case before any items are set or after an empty
     * list.
     */
    val selectedItem: PoiItem?
        get() = poiItems.getOrNull(selectedIndex)

    fun cancelFetch() {
        fetchJob?.cancel()
    }

    fun fetchGeoCode(
        latitude: Double,
        longitude: Double,
        checkInPolyGon: Boolean
    ) {
        fetchJob?.cancel()
        fetchJob = launchIoInViewModel {
            mutableLoading.postValue(true)
            // Without a selected region, the request goes out with operator id "0".
            val operatorId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"

            val response = geocodeUseCase(
                operatorId,
                latitude,
                longitude,
                target,
                confirmKey,
                checkInPolyGon,
                "map")

            // A cancelled fetch returns here without posting anything, so loadingLiveData keeps
            // the true posted above.
            if (!isActive) return@launchIoInViewModel

            mutableLoading.postValue(false)
            when (response) {
                is Result.Error -> mutableError.postValue(response.throwable)
                is Result.Success -> {
                    val uiState = (response.data as GeoCodeEntity).toUiState()
                    mutableSuccess.postValue(uiState)
                }
            }
        }
    }


    fun setPoiItems(items: List<PoiItem>) {
        poiItems.clear()
        poiItems.addAll(items)
        // A new list always selects its first entry, or nothing when the list is empty.
        selectedIndex = if (items.isEmpty()) -1 else 0
    }

    fun selectIndex(index: Int) {
        // Out-of-range indexes are ignored. With 3 items, selectIndex(3) or selectIndex(-1) keeps
        // the current selection.
        if (index in 0..<poiItems.size) {
            selectedIndex = index
        }
    }

}
