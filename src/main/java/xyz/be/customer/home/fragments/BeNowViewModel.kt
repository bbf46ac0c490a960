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
import xyz.be.utils.Once
import xyz.be.domain.entity.BeNowOtpConfirmationEntity
import xyz.be.domain.entity.BeNowTutorialEntity

class BeNowViewModel(private val beNowRepository: BeNowRepository) : ViewModel() {

    /**
     * Success and failure are separate streams, exposed read-only through the getters. Values are
     * sent with postEvent.
     */
    private val confirmSucceededData = MutableLiveData<Once<BeNowConfirmSucceeded>>()
    fun getConfirmSucceeded(): LiveData<Once<BeNowConfirmSucceeded>> = confirmSucceededData
    private val confirmFailedData = MutableLiveData<Once<BeNowConfirmFailed>>()
    fun getConfirmFailed(): LiveData<Once<BeNowConfirmFailed>> = confirmFailedData

    /**
     * Starts empty, so collectors see an empty list until a config load succeeds.
     */
    private val tutorials = MutableStateFlow<List<String>>(emptyList())
    fun getTutorials(): StateFlow<List<String>> = tutorials
    private val errorData = MutableLiveData<Once<BeNowError>>()
    private var source: String = ""

    private val loadingData = MutableLiveData<Boolean>()

    fun confirmBeNowOtp(isQrCode: Boolean,
                        otpCode: String,
                        vehicleType: Int,
                        dealId: Int?,
                        invoiceId: String?,
                        selfPayToggle: Boolean?,
                        paymentInfo: BeNowPaymentInfoEntity?,
                        insuranceFeeInfo: InsuranceFeeInfoEntity?,
                        corporateNote: CorporateNoteEntity?,
                        myLocation: BeNowLocationEntity?,
                        departure: BeNowLocationEntity?,
                        destination: BeNowLocationEntity?,
                        stops: List<BeNowLocationEntity>?,
                        maxSpeedBeNow: Int,
                        promotionId: String?,
                        beOneSpendCoin: Double?) {
        launchIoInViewModel {

            // postValue can be called from any thread. The flag goes back to false after either
            // outcome.
            loadingData.postValue(true)

            val response = beNowRepository.createNowBooking(
                isQrCode, otpCode, vehicleType, dealId, invoiceId, selfPayToggle, paymentInfo, insuranceFeeInfo,
                corporateNote, myLocation, departure, destination,
                stops, maxSpeedBeNow, promotionId, beOneSpendCoin
            )

            when (response) {
                is Result.Success -> {
                    val confirmation = response.data as BeNowOtpConfirmationEntity
                    val driverInfo = confirmation.driverInfo
                    val vehicleDisplay = confirmation.vehicleDisplay
                    // The submitted OTP is echoed back so that observers can match the result to
                    // the request.
                    confirmSucceededData.postEvent(BeNowConfirmSucceeded(otpCode, driverInfo, vehicleDisplay))
                }

                is Result.Error -> {
                    // An error that is not a BeApiErrorException posts a failure with the
                    // default values and the generic error message to confirmFailedData.
                    val e = response.throwable as? BeApiErrorException
                    when (e) {
                        null -> confirmFailedData.postEvent(BeNowConfirmFailed(otpCode, false, false, -1, "", response.throwable.errorMessage()))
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
                    tutorials.value = (response.data as BeNowTutorialEntity).images.filterIsInstance<String>()
                }
                is Result.Error -> {
                    val e = response.throwable as? BeApiErrorException
                    e?.errorCode
                    response.throwable.message
                    // Every failure, whether from the API or not, becomes a text message through
                    // errorMessage.
                    errorData.postEvent(
                        BeNowError(response.throwable.errorMessage()))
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
