/*
 * Loads the user's emergency contacts from stored user data as soon as the view model is created
 * and wraps each string as a ContactEmergency. It exposes the list as LiveData and places a phone
 * call to a chosen contact.
 */
package xyz.be.customer.emergency.callcontact

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.customer.Data
import xyz.be.customer.emergency.component.callPhone
import xyz.be.customer.emergency.models.ContactEmergency

class CallContactViewModel : ViewModel(){
    private val contactsLiveData = MutableLiveData<List<ContactEmergency>>()

    init {
        loadContacts()
    }

    private fun publishContacts(items: List<ContactEmergency>) {
        items.forEach { it.isShowDivider = true }
        // Every row shows a divider except the last; three contacts give true, true, false.
        if (items.isNotEmpty()) items.last().isShowDivider = false
        contactsLiveData.postValue(items)
    }

    fun loadContacts() {
        // If the user data or its contact list is null, nothing is posted and observers receive no
        // value.
        Data.getUserData()?.emergencyContacts?.let {
            val items = it.map { contactString -> ContactEmergency(contactString) }
            publishContacts(items)
        }
    }

    fun getContacts(): LiveData<List<ContactEmergency>> {
        return contactsLiveData
    }

    fun callContact(context: Context, contact: ContactEmergency) {
        context.callPhone(contact.phone)
    }
}
