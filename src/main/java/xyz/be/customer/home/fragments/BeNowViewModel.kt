/*
 * Handles BeNow booking confirmation and tutorial loading. It runs repository calls inside
 * launchIoInViewModel and publishes the results to observers. confirmBeNowOTP passes every booking
 * parameter to the repository and then posts either a success with driver and vehicle details or a
 * failure built from the API error body. getBeNowTutorials fills the tutorial image list. Both
 * calls set the loading flag before the request and clear it afterwards, and source is a plain
 * string kept for callers.
 */
package xyz.be.customer.home.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.customer.utils.errorMessage
import xyz.be.domain.entity.BeNowLocationEntity
import xyz.be.domain.entity.BeNowPaymentInfoEntity
import xyz.be.domain.entity.CorporateNoteEntity
import xyz.be.domain.entity.InsuranceFeeInfoEntity
import xyz.be.domain.entity.RideServiceEntity
import xyz.be.repository.BeNowRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class BeNowViewModel(private val beNowRepository: BeNowRepository) : ViewModel() {

    /**
     * Success and failure are separate streams, exposed read-only through the getters. Values are
     * sent with postEvent.
     */
    private val confirmSucceededData = MutableLiveData<BeNowConfirmSucceeded>()
    fun getConfirmSucceeded(): LiveData<BeNowConfirmSucceeded> = confirmSucceededData
    private val confirmFailedData = MutableLiveData<BeNowConfirmFailed>()
    fun getConfirmFailed(): LiveData<BeNowConfirmFailed> = confirmFailedData

    /**
     * Starts empty, so collectors see an empty list until a config load succeeds.
     */
    private val tutorials = MutableStateFlow<List<String>>(emptyList())
    fun getTutorials(): StateFlow<List<String>> = tutorials
    private val errorData = MutableLiveData<BeNowError>()
    private var source: String = ""

    private val loadingData = MutableLiveData<Boolean>()

    fun confirmBeNowOTP(isNow: Boolean,
                        otpCode: String,
                        vehicleTypeId: Int,
                        promoId: Int?,
                        couponCode: String?,
                        isCorporate: Boolean?,
                        beNowPaymentInfo: BeNowPaymentInfoEntity?,
                        insuranceFeeInfo: InsuranceFeeInfoEntity?,
                        corporateNoteEntity: CorporateNoteEntity?,
                        beNowLocationPickup: BeNowLocationEntity?,
                        beNowLocationDropoff: BeNowLocationEntity?,
                        beNowLocationStop: BeNowLocationEntity?,
                        bookingExtras: List<RideServiceEntity>?,
                        passengerCount: Int,
                        note: String?,
                        distance: Double?) {
        launchIoInViewModel {

            // postValue can be called from any thread. The flag goes back to false after either
            // outcome.
            loadingData.postValue(true)

            val response = beNowRepository.createNowBooking(
                isNow, otpCode, vehicleTypeId, promoId, couponCode, isCorporate, beNowPaymentInfo, insuranceFeeInfo,
                corporateNoteEntity, beNowLocationPickup, beNowLocationDropoff, beNowLocationStop,
                bookingExtras, passengerCount, note, distance
            )

            when (response) {
                is Result.Success -> {
                    val driverInfo = response.data.driverInfo
                    val vehicleDisplay = response.data.vehicleDisplay
                    // The submitted OTP is echoed back so that observers can match the result to
                    // the request.
                    confirmSucceededData.postEvent(BeNowConfirmSucceeded(otpCode, driverInfo, vehicleDisplay))
                }

                is Result.Error -> {
                    // An error that is not a BeApiErrorException posts nothing to
                    // confirmFailedData, and only the loading flag is cleared.
                    val e = response.throwable as? BeApiErrorException
                    when (e) {
                        null -> {}
                        else -> {
                            // An error without a body falls back to the default values below
                            val jsonObj = JSONObject(e.rawJson ?: "{}")
                            // Missing keys fall back to defaults: the flags become false, the
                            // title and message become empty, and a missing errorCode becomes -1.
                            // For example, the body {"show_popup":true} gives isShowErrorPopup
                            // true, isBackToFareScreen false and an empty title and message.
                            val isBackToFareScreen = jsonObj.optBoolean("back_to_fare_screen", false)
                            val isShowErrorPopup = jsonObj.optBoolean("show_popup", false)
                            confirmFailedData.postEvent(BeNowConfirmFailed(otpCode, isBackToFareScreen, isShowErrorPopup, e.errorCode ?: -1, jsonObj.optString("popup_title", ""), jsonObj.optString("message", "")))
                        }
                    }
                }
            }

            loadingData.postValue(false)
        }
    }

    //launch repository request to load the tutorial list
    fun getBeNowTutorials() {
        launchIoInViewModel {

            loadingData.postValue(true)

            val response = beNowRepository.getNowConfig()
            when (response) {
                is Result.Success -> {
                    // The images from the config replace the whole list.
                    tutorials.value = response.data.images
                }
                is Result.Error -> {
                    val e = response.throwable as? BeApiErrorException
                    e?.errorCode
                    response.throwable.message
                    // Every failure, whether from the API or not, becomes a text message through
                    // errorMessage.
                    errorData.postEvent(
                        BeNowError(errorMessage(response.throwable)))
                }
            }

            loadingData.postValue(false)
        }
    }

    /**
     * Returns an empty string until setSource is called.
     */
    fun getSource(): String {
        return source
    }

    fun setSource(srcBeNow: String) {
        source = srcBeNow
    }
}
