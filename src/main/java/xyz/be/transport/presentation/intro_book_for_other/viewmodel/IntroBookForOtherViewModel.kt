/*
 * Turns a map point into a new ride request whose pickup address comes from reverse geocoding, and
 * reports progress through two streams. handleBookForOther starts the work on an IO coroutine and
 * raises the loading flag in the StateFlow. It then calls the geocoder directly and waits for its
 * result. The finished request is posted to the request LiveData, and then the flag is cleared.
 */
package xyz.be.transport.presentation.intro_book_for_other.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import xyz.be.common.launchIoInViewModel
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.Rider
import xyz.be.customer.newHome.utils.AppData
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.transport.presentation.intro_book_for_other.uistate.IntroBookForOtherUiState
import xyz.be.utils.Result

class IntroBookForOtherViewModel(
    private val generalRepository: BeGeneralRepository
) : ViewModel() {

    /**
     * Every update copies the current value, so fields other than the one being changed keep their
     * values.
     */
    private val mutableState = MutableStateFlow(IntroBookForOtherUiState())
    val state = mutableState.asStateFlow()

    /**
     * Receives one freshly built request for each handleBookForOther call.
     */
    private val mutableRequest = MutableLiveData<RideRequest>()
    val request: LiveData<RideRequest> = mutableRequest

    private fun hideLoading() {
        setLoading(false)
    }

    private fun showLoading() =setLoading(true)

    private fun setLoading(isLoading: Boolean) {
        mutableState.value = mutableState.value.copy(isLoading = isLoading)
    }

    fun handleBookForOther(lat: Double, lng: Double) {
        // The work runs off the main thread because geoCodeV5 is called directly and returns its
        // Result without suspending.
        launchIoInViewModel {
            showLoading()
            geoCodeAddressFuture(lat, lng)
        }
    }
    // Reverse-geocodes the given point into the pickup address of a new ride request
    private fun geoCodeAddressFuture(lat: Double, lng: Double) {
        val request = RideRequest()
        request.rider = Rider("", "", "", "")
        val selectedRegion = AppData.findSelectedRegion()
        // When no region is selected, the operator id falls back to 0 and is sent as the string
        // "0".
        val formedAddress = generalRepository.geoCodeV5(
            (selectedRegion?.operatorId ?: 0).toString(),
            lat, lng, "pick-up", "home_screen",
            false, ""
        )
        // A failed lookup does not raise an error. The pickup address stays null and the request
        // is still posted.
        val pickupAddress = when(formedAddress) {
            is Result.Error -> null
            is Result.Success -> formedAddress.data.toSearchResult()
        }
        request.setPickupAddress(pickupAddress)
        // postValue is used instead of setValue because this line runs on an IO thread. LiveData
        // hands the value to observers on the main thread.
        mutableRequest.postValue(request)
        hideLoading()
    }
}
