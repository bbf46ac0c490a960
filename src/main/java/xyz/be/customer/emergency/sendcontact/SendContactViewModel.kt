/*
 * Backs a screen for choosing phone contacts and sharing a ride's status with them. fetchContacts
 * loads device contacts through ContactsFetchAsync, sorts them by name, keeps the full set in
 * allContacts and publishes them through contacts. filterContacts republishes a subset of that
 * same list. Selection flags live on the shared ContactEmergency objects, so updateCanSend reads
 * the visible list while exceedsLimit and sendRideStatusMessage read the full one. The send runs
 * in an IO coroutine and reports through loading, sendSucceeded and sendFailed.
 */
package xyz.be.customer.emergency.sendcontact

import android.app.Activity
import android.text.Editable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import org.json.JSONArray
import org.json.JSONObject

import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.utils.Once
import xyz.be.customer.Data
import xyz.be.customer.emergency.ContactsFetchAsync
import xyz.be.customer.emergency.addcontact.SendRideStatusMessageFailed
import xyz.be.customer.emergency.addcontact.SendRideStatusMessageSucceeded
import xyz.be.customer.emergency.component.isNotEmpty
import xyz.be.customer.emergency.models.ContactBean
import xyz.be.customer.emergency.models.ContactEmergency
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result

class SendContactViewModel(
    private val userRepository: BeUserRepository,
) : ViewModel() {
    private val _loading = MutableLiveData<Once<Boolean>>()
    val loading: LiveData<Once<Boolean>>
        get() = _loading
    private val _sendSucceeded = MutableLiveData<Once<SendRideStatusMessageSucceeded>>()
    val sendSucceeded: LiveData<Once<SendRideStatusMessageSucceeded>>
        get() = _sendSucceeded
    private val _sendFailed = MutableLiveData<Once<SendRideStatusMessageFailed>>()
    val sendFailed: LiveData<Once<SendRideStatusMessageFailed>>
        get() = _sendFailed
    val searchQuery = MutableLiveData<CharSequence>()
    val maxContacts = MutableLiveData(8)
    val maxContactsLimit = MutableLiveData(8)
    val canSend = MutableLiveData<Boolean>()
    val contacts = MutableLiveData<List<ContactEmergency>>()
    private val allContacts = arrayListOf<ContactEmergency>()

    private fun showLoading() {
        _loading.postEvent(true)
    }

    private fun hideLoading() {
        _loading.postEvent(false)
    }


    /**
     * Marks every item with a divider, then clears it on the last item of each category, so with
     * categories A, A, B the second A and the B lose their dividers; the flags are set on the
     * list's own objects, which are shared with allContacts.
     */
    private fun applyItems(items: List<ContactEmergency>) {
        items.forEach { it.isShowDivider = true }
        // the last item of each category shows no divider
        items.forEach { item ->
            findItemById(item.categoryName, items)?.isShowDivider = false
        }
        contacts.postValue(items)
    }

    private fun findItemById(categoryItemId: String, items: List<ContactEmergency>): ContactEmergency? =
        items.lastOrNull { it.categoryName == categoryItemId }

    private fun sortItemAToZ(items: List<ContactEmergency>): List<ContactEmergency> =
        items.sortedBy { it.name }

    /**
     * Counts selections only in the visible list, so a filter that hides every selected contact
     * turns canSend off.
     */
    fun updateCanSend() {
        val selectedItemsCount = contacts.value?.count { it.isSelected } ?: 0
        canSend.postValue(selectedItemsCount > 0)
    }

    /**
     * Filters from allContacts, which stays empty until fetchContacts delivers, so searching
     * earlier shows nothing.
     */
    fun filterContacts(query: String) {
        if (query.isNotEmpty()) {
            val filteredList = arrayListOf<ContactEmergency>()
            allContacts.filterTo(filteredList) { it.matches(query) }
            applyItems(filteredList)
        } else {

            applyItems(allContacts)
        }
    }

    fun fetchContacts(activity: Activity) {
        ContactsFetchAsync(activity, arrayListOf(), object : ContactsFetchAsync.Callback {
            override fun onFetchStarted() {
            }

            // Results are published before allContacts is replaced, and both hold the same sorted
            // objects.
            override fun onContactsFetched(contactBeans: ArrayList<ContactBean>) {
                val newList = ArrayList<ContactEmergency>(contactBeans.size)
                contactBeans.mapTo(newList) { ContactEmergency(it) }
                val sortedList = sortItemAToZ(newList)
                applyItems(sortedList)

                allContacts.clear()
                allContacts.addAll(sortedList)
            }
        }
        ).execute()

    }

    /**
     * Counts selections across all contacts, including those hidden by the current filter; five
     * selected gives true, four gives false.
     */
    fun exceedsLimit(): Boolean {
        val selectedItemsCount = allContacts.count { it.isSelected }
        return selectedItemsCount > 4
    }

    fun onSearchChanged(query: Editable?) {
        val queryRaw = query?.toString()?.trim().orEmpty()
        // 0 = View.VISIBLE while there is a query, 8 = View.GONE otherwise
        maxContacts.value = if (queryRaw.isNotEmpty()) 0 else 8
        searchQuery.value = queryRaw
    }

    fun sendRideStatusMessage(engagementId: String) {

        // Selection is read from allContacts rather than the visible list, so contacts hidden by
        // the current filter are still sent.
        val selectedContacts = arrayListOf<ContactBean>()
        val allSelectedContacts = arrayListOf<ContactEmergency>()


        allContacts.forEach {
            if (it.isSelected)
                allSelectedContacts.add(it)
        }
        allSelectedContacts.forEach{
            val name = it.name
            val number = it.phone
            // Every contact gets the signed-in user's country code, or an empty string when no
            // user data is available.
            val countryCode = Data.getUserData()?.countryCode?:""
            selectedContacts.add(ContactBean( name,number,countryCode))
        }


        val contactsToBeSent = JSONArray()
        selectedContacts.forEach {
            // Only the first five selected contacts, in name order, go into the payload; the rest
            // are dropped.
            if (contactsToBeSent.length() < 5) {
                val jsonObject = JSONObject().apply {
                    put("phone_no", it.phoneNo)
                    put("country_code", it.countryCode)
                }
                contactsToBeSent.put(jsonObject)
            }
        }

        launchIoInViewModel {
            showLoading()
            // The repository receives the contacts as a JSON array string of phone_no and
            // country_code objects.
            val result = userRepository.shareTripWithContacts(engagementId, contactsToBeSent.toString())
            if (result is Result.Success) {
                _sendSucceeded.postEvent(SendRideStatusMessageSucceeded(result.data?.toString().orEmpty()))
                hideLoading()
            } else if (result is Result.Error) {
                _sendFailed.postEvent(SendRideStatusMessageFailed(result.throwable.message ?: ""))
                hideLoading()
            }
        }
    }

}
