/*
 * Asks the repository whether a URL is a valid deep link and exposes the answer as LiveData. The
 * value starts as null and changes only on a successful result or clearAnswer; loading and error
 * results leave it untouched.
 */
package xyz.be.core.ui.webview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.model.Result

class ValidDeepLinkViewModel(
    private val serviceRepository: ApiServiceRepository
) : ViewModel() {

    private val isValid = MutableLiveData<Boolean?>(null)
    val isValidLiveData: LiveData<Boolean?> = isValid

    fun checkDeepLinkValid(url: String) {
        val request = ValidDeepLinkRequest(url)
        viewModelScope.launch {
            serviceRepository.validateDeepLink(request) {
                when (it) {
                    is Result.Loading, is Result.Error, is Result.ErrorFlag -> {}
                    is Result.Success -> {
                        val valid = it.data.isValidLink
                        // postValue lets the callback publish from any thread.
                        isValid.postValue(valid)
                    }
                }
            }
        }
    }

    /** Drops the last answer (back to null), so that an observer of the next link waits for its check. */
    fun clearAnswer() {
        isValid.value = null
    }

}
