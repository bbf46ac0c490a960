/*
 * Saves a SearchResult as a user address through BeGeneralRepository and mirrors the result into
 * the Home and Work preferences and the lists in Data.getUserData(). Each call runs on an IO
 * coroutine via launchIoInViewModel, so results go out through postEvent on private
 * MutableLiveData fields and reach the UI through read-only getters. Editing an existing address
 * (addressId above 0) first sends a temporary save for the old id and clears local references to
 * it. It then calls saveAddress again with addressId 0 to store the new one.
 */
package xyz.be.customer

import android.text.TextUtils
import xyz.be.utils.Once
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import com.google.gson.Gson
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.retrofit.model.FetchUserAddressResponse
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

@Suppress("UNCHECKED_CAST")
class SavedAddressViewModel(
        private val repository: BeGeneralRepository,
        private val jsonConverter: JsonConverter
) : ViewModel() {

    private val _savedAddresses = MutableLiveData<Once<GetSavedAddressesSucceeded>>()
    private val _loading = MutableLiveData<Once<Boolean>>()
    private val _saveFailed = MutableLiveData<Once<SaveAddressFailed>>()
    private val _saveSucceeded = MutableLiveData<Once<SaveAddressSucceeded>>()

    val savedAddresses: LiveData<Once<GetSavedAddressesSucceeded>>
        get() = _savedAddresses

    val loading: LiveData<Once<Boolean>>
        get() = _loading

    val saveFailed: LiveData<Once<SaveAddressFailed>>
        get() = _saveFailed

    val saveSucceeded: LiveData<Once<SaveAddressSucceeded>>
        get() = _saveSucceeded

    /**
     * Sends blank address and placeId with temporary 1 and the old id; only on success are Home,
     * Work and the cached list entry for that id cleared.
     */
    private fun deleteOldAddressAndSaveNewAddress(searchResult: SearchResult, deleteAndAdd: Boolean, addressId: Int) = launchIoInViewModel {
        val result = repository.saveAddress(
                address = "",
                googlePlaceId = "",
                isConfirm = 1,
                keepDuplicate = 0,
                addressId = addressId.toString(),
                deleteFlag = 1
        )
        if (result is Result.Success) {
            // Home and Work hold a SearchResult as JSON, with empty text meaning unset. Example:
            // stored Home with id 42 and addressId 42 resets Home to empty text.
            val homeAddress = Prefs.create(MyApplication.instance).getString("Home", "")
            if (!TextUtils.isEmpty(homeAddress)) {
                val address = GsonUtils.getGson().fromJson(homeAddress, SearchResult::class.java)
                if (address.id == addressId) {
                    Prefs.create(MyApplication.instance).put("Home", "")
                }
            }
            val officeAddress = Prefs.create(MyApplication.instance).getString("Work", "")
            if (!TextUtils.isEmpty(officeAddress)) {
                val address = GsonUtils.getGson().fromJson(officeAddress, SearchResult::class.java)
                if (address.id == addressId) {
                    Prefs.create(MyApplication.instance).put("Work", "")
                }
            }

            try {
                // The elvis turns missing user data into -1, so removeAt runs only for a real
                // index.
                val position = Data.getUserData()?.userSavedAddresses?.indexOfFirst { it.id != 0 && it.id == addressId } ?: -1
                if (position != -1) {
                    Data.getUserData()?.userSavedAddresses?.removeAt(position)
                }

            } catch (ex: Exception) {

            }
            // Passing addressId 0 sends this call to saveAddress's create branch, so it does not
            // come back here.
            saveAddress(searchResult, false, deleteAndAdd, 0)
        } else if (result is Result.Error) {
            _saveFailed.postEvent(SaveAddressFailed(result.throwable.message ?: ""))
            hideLoading()
        }
    }

    fun fetchSavedAddresses() = launchIoInViewModel {
        // The success event is posted even when parsing returns null; nothing is posted on error.
        showLoading()
        val result = repository.getBookingStatus()
        if (result is Result.Success) {
            val data = jsonConverter.fromJson(result.data.toString(), FetchUserAddressResponse::class.java)
            if (data != null) {
                Data.getUserData()?.userSavedAddresses = data.addresses
            }
            _savedAddresses.postEvent(GetSavedAddressesSucceeded())
        }
        hideLoading()
    }

    fun saveAddress(
            searchResult: SearchResult, isTemporary: Boolean, deleteAndAdd: Boolean,
            addressId: Int ): Job = launchIoInViewModel {
        showLoading()
        if (addressId > 0) {
            deleteOldAddressAndSaveNewAddress(searchResult, deleteAndAdd, addressId)
        } else {
            // id is sent only when searchResult already has a positive id and deleteAndAdd is set
            // (id 7 sends "7"), otherwise null; temporary is 1 or null.
            val result = repository.saveAddress(
                    address = searchResult.address ?: "",
                    location = BeLocation(latitude = searchResult.latitude, longitude = searchResult.longitude),
                    googlePlaceId = searchResult.placeId ?: "",
                    isConfirm = 1,
                    keepDuplicate = 0,
                    type = searchResult.name,
                    addressId = if (searchResult.id > 0 && deleteAndAdd) {
                        searchResult.id.toString()
                    } else {
                        null
                    },
                    deleteFlag = if (isTemporary) 1 else null
            )

            if (result is Result.Success) {
                val addressResult = jsonConverter.fromJson(result.data.toString(), FetchUserAddressResponse::class.java)
                if (addressResult != null) {
                    searchResult.id = addressResult.id ?: 0
                    // Serialized after the response id is copied in, so a stored Home or Work
                    // entry carries the server id, or 0 if none.
                    val json = Gson().toJson(searchResult, SearchResult::class.java)

                    Data.getUserData()?.userSavedAddresses = addressResult.addresses
                    searchResult.id = addressResult.id ?: 0
                    // A temporary save stores empty text, which later reads treat as no Home or
                    // Work address.
                    val serializedAddress = if (isTemporary) "" else json

                    when {
                        // Names match case-insensitively ("home" writes Home), and Home or Work
                        // entries never reach searchResults.
                        searchResult.name.equals("Home", true) -> {
                            Prefs.create(MyApplication.instance).put("Home", serializedAddress)
                        }
                        searchResult.name.equals("Work", true) -> {
                            Prefs.create(MyApplication.instance).put("Work", serializedAddress)
                        }
                        isTemporary -> {
                            Data.getUserData()?.searchResults?.remove(searchResult)
                        }
                        else -> {
                            // indexOf uses SearchResult equality, so an equal entry is replaced
                            // rather than duplicated.
                            val sameAddressIndex = Data.getUserData()?.searchResults?.indexOf(searchResult)
                            if (sameAddressIndex != null && sameAddressIndex != -1) {
                                Data.getUserData()?.searchResults?.set(sameAddressIndex, searchResult)
                            } else {
                                Data.getUserData()?.searchResults?.add(searchResult)
                            }
                        }
                    }
                    Data.getUserData()?.userSavedAddresses = addressResult.addresses
                    _saveSucceeded.postEvent(SaveAddressSucceeded(serializedAddress))
                }
                // Also runs when parsing gives null, in which case no success event is posted.
                hideLoading()
            } else if (result is Result.Error) {
                _saveFailed.postEvent(SaveAddressFailed(result.throwable.message ?: ""))
                hideLoading()
            }
        }
    }

    private fun showLoading() {
        _loading.postEvent(true)
    }

    private fun hideLoading() {
        _loading.postEvent(false)
    }
}
