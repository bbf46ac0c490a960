/*
 * Checks through the repository whether a new order can be placed near the current location and
 * publishes the response as LiveData; the getters derive their values from that stored response
 * and from delivery preferences on every read.
 */
package xyz.be.delivery.ui.manage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.model.Result
import xyz.be.model.remote.response.orderactive.CanPlaceOrderResponse

open class CreateOrderStatusViewModel(
    private val serviceRepository: ApiServiceRepository,
    private val deliveryPrefs: DeliverySharedPref,
) : ViewModel() {
    val canPlaceOrderData = MutableLiveData<CanPlaceOrderResponse>()

    /**
     * A null location sends null latitude and longitude; any non-Success result is dropped, so
     * observers keep the previous response.
     */
    fun checkCreateNewOrderConfig(mCurrentLocation: LatLng?) {
        serviceRepository.fetchNearbyPlaces(
            mCurrentLocation?.latitude,
            mCurrentLocation?.longitude
        ) {
            when (it) {
                is Result.Success<*> -> {
                    canPlaceOrderData.value = it.data as? CanPlaceOrderResponse
                }

                else -> {}
            }
        }
    }

    /**
     * Stays null until the first successful response arrives.
     */
    val canPlaceOrderErrorCode get() = canPlaceOrderData.value?.errorCode
    val orderLimit get() = if (deliveryPrefs.isOnboardingDone()) deliveryPrefs.multiOrderLimit else 10

}
