/*
 * Holds the state for confirming a ride pick-up: a ride request supplied by the caller, a geocode
 * lookup for a map point, and a list of POI items with a selected index. fetchGeoCode launches a
 * coroutine through launchIoInViewModel, posts loading, then posts either the mapped UI state or
 * the error through LiveData. setRideRequest must run before copyRideRequest, getNote, setNote
 * or applySearchResult, because those force-unwrap the stored request. The POI list and selected
 * index change together, so a selection always refers to the current list or is -1.
 */
package xyz.be.transport.presentation.confirm_pick_up.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import xyz.be.common.launchIoInViewModel
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.utils.AppData
import xyz.be.transport.domain.entity.GeoCodeEntity
import xyz.be.transport.domain.usecase.GetGeocodeUseCase
import xyz.be.transport.presentation.confirm_pick_up.uistate.ConfirmPickUpUiState
import xyz.be.transport.presentation.confirm_pick_up.uistate.toConfirmPickUpUiState
import xyz.be.utils.Result

class ConfirmPickUpViewModel(private val geocodeUseCase: GetGeocodeUseCase): ViewModel() {

    private var rideRequest: RideRequest? = null

    var pickUpLatLng: LatLng? = null
        private set

    private var fetchJob : Job? = null
    private val mutableUiState = MutableLiveData<ConfirmPickUpUiState>()
    val uiState = mutableUiState as LiveData<ConfirmPickUpUiState>

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading = mutableLoading as LiveData<Boolean>

    private val mutableError = MutableLiveData<Throwable>()
    val error = mutableError as LiveData<Throwable>

    val poiItems = mutableListOf< ConfirmPickUpUiState.PoiItem>()
    var selectedIndex: Int = -1

    /**
     * Reaches only the job from the latest fetchGeoCode call, since each call cancels the earlier
     * job and overwrites fetchJob.
     */
    fun cancelFetch(){
        fetchJob?.cancel()
    }
    fun fetchGeoCode(lat: Double, lng:Double, isInCluster: Boolean) {
        fetchJob?.cancel()
        fetchJob = launchIoInViewModel {
            mutableLoading.postValue(true)
            val region: Region? = AppData.findSelectedRegion()
            val result = geocodeUseCase(
                operatorId = region?.operatorId?.toString() ?: "0",
                latitude = lat,
                longitude = lng,
                target = "pick-up",
                useCase = "confirm_pickup",
                isUserDrag = isInCluster,
                screenName = "ride_confirm_pickup"
            )

            // After cancelFetch, a result that still returns is dropped, so neither state, error
            // nor the loading reset is posted.
            if (isActive) {
                mutableLoading.postValue(false)
                when (result) {
                    is Result.Success -> {
                        mutableUiState.postValue((result.data as GeoCodeEntity).toConfirmPickUpUiState())
                    }
                    is Result.Error -> {
                        mutableError.postValue(result.throwable)
                    }
                }
            }
        }
    }
    fun copyRideRequest() = rideRequest!!.copy()
    fun getNote(): String {
        return  getRideRequestValue().note ?: ""
    }

    private fun getRideRequestValue() = rideRequest!!

    fun getSelectedPoi(): ConfirmPickUpUiState.PoiItem? {
        // Yields null while selectedIndex is -1 or the list is empty.
        return poiItems.getOrNull(selectedIndex)
    }
    fun setRideRequest(rideRequest: RideRequest) {
        this.rideRequest = rideRequest
        pickUpLatLng = rideRequest.getPickUpLatLng()
    }

    fun setNote(note: String) {
        getRideRequestValue().note = note
    }

    fun applySearchResult(result: SearchResult) {
        getRideRequestValue().apply {
            setPickupAddress(result)

            // Vehicle ids are replaced only by a non-empty list; a null or empty list keeps the
            // request's existing ids.
            val ids = result.vehicleIds
            if (!ids.isNullOrEmpty()) {
                vehicleIds = ids
            }
        }
    }


    fun setPoiItems(items: List<ConfirmPickUpUiState.PoiItem>) {
        poiItems.clear()
        poiItems.addAll(items)
        // A new list resets the selection to its first item, or to -1 when the list is empty.
        selectedIndex = if (items.isEmpty()) -1 else 0
    }

    fun selectPoi(index: Int) {
        // Out-of-range indices, including -1, are ignored and the selection is kept.
        if (index !in poiItems.indices) return
        selectedIndex = index
    }

}
