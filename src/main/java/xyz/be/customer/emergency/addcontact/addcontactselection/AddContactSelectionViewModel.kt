/*
 * Lets the user pick device contacts to add as emergency contacts and sends the picks to the
 * server. fetchContacts loads the contacts, sorts them by name, publishes them to contactItems and
 * caches them in allContacts. filterContacts then republishes a subset of that cache. Selection
 * state is stored on the ContactEmergency objects themselves. submitSelectedContacts turns the
 * selected items into a JSON array and posts it on an IO coroutine, emitting loading, success and
 * failure events. Filtering and submitting only see contacts after the fetch callback has filled
 * allContacts.
 */
package xyz.be.customer.emergency.addcontact.addcontactselection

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
import xyz.be.customer.emergency.addcontact.AddEmergencyContactFailed
import xyz.be.customer.emergency.addcontact.AddEmergencyContactSucceeded
import xyz.be.customer.emergency.component.isNotEmpty
import xyz.be.customer.emergency.models.ContactBean
import xyz.be.customer.emergency.models.ContactEmergency
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result

class AddContactSelectionViewModel (
    private val userRepository: BeUserRepository) : ViewModel() {

    private val _loading = MutableLiveData<Once<Boolean>>()
    val loading: LiveData<Once<Boolean>> get() = _loading
    private val _successEvent = MutableLiveData<Once<AddEmergencyContactSucceeded>>()
    val successEvent: LiveData<Once<AddEmergencyContactSucceeded>> get() = _successEvent
    private val _failureEvent = MutableLiveData<Once<AddEmergencyContactFailed>>()
    val failureEvent: LiveData<Once<AddEmergencyContactFailed>> get() = _failureEvent

    val searchQuery = MutableLiveData<String>()
    /**
     * onQueryChanged sets this to 0 while a query is typed and back to 8 when the query is
     * cleared.
     */
    val selectionLimit = MutableLiveData(8)
    val defaultLimit = MutableLiveData(8)

    /**
     * Defaults to 0 until setExistingContactCount is called, and is read only by isLimitReached.
     */
    private var existingContactCount = 0

    fun setExistingContactCount(count : Int) {
        this.existingContactCount = count
    }

    val hasSelected = MutableLiveData<Boolean>()

    fun updateHasSelected(){
        // Counts only the currently published list, which may be filtered, so selected contacts
        // hidden by a query are not counted here.
        val x = contactItems.value?.count { it.isSelected } ?: 0
        hasSelected.postValue(x > 0)
    }

    val contactItems = MutableLiveData<List<ContactEmergency>>()
    private val allContacts = ArrayList<ContactEmergency>()

    /**
     * Matching is left to ContactEmergency.matches; when isNotEmpty rejects the query, the whole
     * cached list is republished.
     */
    fun filterContacts(query: String) {
        if (query.isNotEmpty()) {
            val filteredList = ArrayList<ContactEmergency>()
            for (contact in allContacts) {
                if (contact.matches(query)) {
                    filteredList.add(contact)
                }
            }

            publishItems(filteredList)

        } else {
            publishItems(allContacts)
        }
    }

    private fun sortAToZ(items: List<ContactEmergency>) : List<ContactEmergency> {
        return items.sortedBy { contact -> contact.name }
    }
    private fun showLoading() {
        _loading.postEvent(true)
    }
    /**
     * Every item first gets a divider, then the last item of each categoryName group loses it. For
     * categories A, A, B the first A keeps its divider while the second A and B lose theirs. The
     * flags are set on the shared objects, so publishing a filtered list also changes the cached
     * items.
     */
    private fun publishItems(items: List<ContactEmergency>) {
        items.forEach { it.isShowDivider = true }
        for (contactItem in items) {
            val item = findByCategoryId(contactItem.categoryName, items)

            item?.isShowDivider = false
        }
        contactItems.postValue(items)
    }

    fun fetchContacts(activity: Activity) {

        ContactsFetchAsync(activity, ArrayList(), object : ContactsFetchAsync.Callback {

            override fun onFetchStarted() {

            }

            override fun onContactsFetched(contactBeans: ArrayList<ContactBean>) {

                val items = ArrayList<ContactEmergency>(contactBeans.size)

                for (contact in contactBeans) {
                    val contactEmergency = ContactEmergency(contact)
                    items.add(contactEmergency)
                }

                val sortedList = sortAToZ(items)

                publishItems(sortedList)

                // The cache is replaced only after publishing, so a filter run before this
                // callback works on the old or empty list.
                allContacts.clear()
                allContacts.addAll(sortedList)
            }
        }).execute()
    }


    fun isLimitReached() : Boolean {
        val selectedCount = allContacts.count { it.isSelected }
        // With 3 existing contacts and 2 selected, 3 + 2 = 5 > 4, so the limit counts as reached.
        return existingContactCount + selectedCount > 4 || selectedCount > 4
    }

    fun onQueryChanged(s: Editable?) {
        // A null Editable is treated as an empty query.
        val query = s?.toString()?.trim() ?: ""

        selectionLimit.value = if (query.isNotEmpty()) {
            0
        } else {
            8
        }

        searchQuery.value = query
    }
    private fun hideLoading() {
        _loading.postEvent(false)
    }

    /**
     * Walks backward from the end, so it returns the last item with a matching categoryName.
     */
    private fun findByCategoryId(categoryItemId: String, items: List<ContactEmergency>): ContactEmergency? {
        val li = items.listIterator(items.size)
        while (li.hasPrevious()) {
            val cachedItem = li.previous()
            if (cachedItem.categoryName == categoryItemId) {
                return cachedItem
            }
        }
        return null
    }

    fun submitSelectedContacts() {
        // Reads the full cache rather than contactItems, so selections hidden by the current
        // filter are still submitted.
        val selectedContacts = allContacts.filter { it.isSelected }
        val contacts = ArrayList<ContactBean>()
        selectedContacts.forEach { selectedContacts ->
            contacts.add(ContactBean(selectedContacts.name , selectedContacts.phone , Data.getUserData()?.countryCode ?: ""))
        }

        submitContacts(contacts)
    }

    private fun submitContacts(addContacts: ArrayList<ContactBean>){
        // Any exception while building the JSON is only printed; no failure event or loading
        // change is posted.
        try {

            val jsonArray = JSONArray()
            for (item in addContacts) {
                val jsonObject = JSONObject()
                jsonObject.put("name", item.name)
                jsonObject.put("phone_no", item.phoneNo)
                // Uses an empty string when no user data is available.
                jsonObject.put("country_code", Data.getUserData()?.countryCode ?: "")
                jsonArray.put(jsonObject)
            }

            val contacts = jsonArray.toString()

            postContacts(contacts)

        }
        catch (e : Exception) {
            e.printStackTrace()
        }
    }

    private fun postContacts(contacts : String){
        launchIoInViewModel {

            // Loading is turned on before the request, and each result branch posts its event
            // before turning loading off.
            showLoading()

            when (val response = userRepository.syncContacts(contacts)) {

                is Result.Success -> {
                    _successEvent.postEvent(AddEmergencyContactSucceeded())
                    hideLoading()
                }

                is Result.Error -> {
                    _failureEvent.postEvent(AddEmergencyContactFailed(response.throwable.message ?: ""))
                    hideLoading()
                }
            }
        }
    }
}
