/*
 * Requests a ride price for a chosen pickup, drop-off and time from the repository inside
 * launchIoInViewModel, then publishes the result through LiveData. Observers watch priceData for
 * converted prices and errorData for API failures. Each call posts to at most one of them, using
 * postValue so results can be set from a background thread.
 */
package xyz.be.customer.newHome.fragment

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extype.BeLocation
import xyz.be.utils.Once
import xyz.be.data.remote.dto.BeFarPriceResponse

@StabilityInferred(parameters = 0)
class BeFarSelectionViewModel(private val generalRepository: BeGeneralRepository) : ViewModel() {

    private val _priceData = MutableLiveData<BeFarPriceResult?>()
    private val _errorData = MutableLiveData<Once<BeFarSelectionError>>()

    val priceData: LiveData<BeFarPriceResult?>
        get() = _priceData

    val errorData: LiveData<Once<BeFarSelectionError>>
        get() = _errorData

    fun getPriceForChosenTime(
        pickUpLocation: BeLocation,
        dropOffLocation: BeLocation,
        time: Int,
        fareTimeId: Double,
    ) {
        launchIoInViewModel {
            // Earlier requests are not cancelled here, so when calls overlap, whichever finishes
            // last sets priceData.
            when (val priceResult = generalRepository.getRideOptions(
                pickUpLocation,
                dropOffLocation,
                time,
                fareTimeId
            )) {
                is Result.Success -> {
                    _priceData.postValue((priceResult.data as BeFarPriceResponse).toPriceResult())
                }

                is Result.Error -> {
                    // Only API errors are reported; other failures are ignored.
                    (priceResult.throwable as? BeApiErrorException)?.let {
                        // A missing errorCode falls back to the INVALID_LOCAL flag, and a missing
                        // message falls back to an empty string.
                        _errorData.postEvent(
                            BeFarSelectionError(
                                it.errorCode ?: ApiResponseFlags.INVALID_LOCAL.flag,
                                it.message ?: ""
                            )
                        )
                    }
                }
            }

        }
    }
}
