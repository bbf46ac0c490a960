/*
 * Reads and writes the save-invoice setting through BeGeneralRepository and reports each outcome
 * on its own LiveData stream. Every request runs inside launchIoInViewModel and posts true to the
 * loading stream first, then false after either result, so observers see one begin/end pair per
 * call. The read and the write each have separate success and failure streams, exposed read-only
 * through the getters below.
 */
package xyz.be.customer

import androidx.lifecycle.LiveData
import xyz.be.utils.Once
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class MoreOptionViewModel(private val generalRepository: BeGeneralRepository) : ViewModel() {

    private val loading = MutableLiveData<Once<Boolean>>()
    /**
     * The read posts GetConfigSaveInvoiceSucceeded here and GetConfigSaveInvoiceFailed on the
     * error stream.
     */
    private val configSaveInvoiceSuccess = MutableLiveData<Once<GetConfigSaveInvoiceSucceeded>>()
    private val configSaveInvoiceError = MutableLiveData<Once<GetConfigSaveInvoiceFailed>>()
    private val setConfigSaveInvoiceSuccess = MutableLiveData<Once<SetConfigSaveInvoiceSucceeded>>()
    private val setConfigSaveInvoiceError = MutableLiveData<Once<SetConfigSaveInvoiceFailed>>()


    private fun beginLoading() {
        loading.postEvent(true)
    }

    private fun endLoading() {
        loading.postEvent(false)
    }

    fun fetchConfigSaveInvoice() {
        launchIoInViewModel {
            beginLoading()
            when (val response = generalRepository.getConfigSaveInvoice()) {
                is Result.Success -> {
                    configSaveInvoiceSuccess.postEvent(GetConfigSaveInvoiceSucceeded(response.data))
                    endLoading()
                }
                is Result.Error -> {
                    // A throwable with no message gives an empty string, so a failure event is
                    // still posted.
                    configSaveInvoiceError.postEvent(GetConfigSaveInvoiceFailed(response.throwable.message ?: ""))
                    endLoading()
                }
            }
        }
    }

    val invoiceSuccess: LiveData<Once<GetConfigSaveInvoiceSucceeded>>
        get() = configSaveInvoiceSuccess

    val invoiceError: LiveData<Once<GetConfigSaveInvoiceFailed>>
        get() = configSaveInvoiceError

    val setConfigInvoiceSuccess: LiveData<Once<SetConfigSaveInvoiceSucceeded>>
        get() = setConfigSaveInvoiceSuccess

    val setConfigInvoiceError: LiveData<Once<SetConfigSaveInvoiceFailed>>
        get() = setConfigSaveInvoiceError

    val loadingEvent: LiveData<Once<Boolean>>
        get() = loading

    fun setConfigSaveInvoice(saveInvoice: Boolean) {
        launchIoInViewModel {
            beginLoading()

            // The flag goes straight to the repository; the success event carries no data, so
            // observers must keep the value they asked to set.
            when (val response = generalRepository.setConfigSaveInvoice(saveInvoice)) {
                is Result.Success -> {
                    setConfigSaveInvoiceSuccess.postEvent(SetConfigSaveInvoiceSucceeded())
                    endLoading()
                }
                is Result.Error -> {
                    setConfigSaveInvoiceError.postEvent(
                        SetConfigSaveInvoiceFailed(response.throwable.message ?: "")
                    )
                    endLoading()
                }
            }
        }
    }
}
