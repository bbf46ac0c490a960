/*
 * Holds the API repository and a private LiveData of any type for price info.
 */
package xyz.be.delivery.ui.dialog.priceinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.core.data.repository.ApiServiceRepository

class PriceInfoViewModel(private val apiServiceRepository: ApiServiceRepository) : ViewModel() {
    private val liveData = MutableLiveData<Any>()
}
