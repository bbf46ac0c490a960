/*
 * Keeps the state behind a searchable contact list. loadContacts fetches contacts asynchronously,
 * wraps them as ContactEmergency, sorts them by name and keeps them as the full set. search
 * filters that set, and both paths post through publishItems, which resets row flags first.
 * onQueryChanged tracks the trimmed query and clear-button visibility.
 */
package xyz.be.customer.emergency.callcontact.callcontactdetail

import android.app.Activity
import android.text.Editable
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.customer.R
import xyz.be.customer.emergency.ContactsFetchAsync
import xyz.be.customer.emergency.component.isNotEmpty
import xyz.be.customer.emergency.models.ContactBean
import xyz.be.customer.emergency.models.ContactEmergency
import xyz.be.customer.v3.widgets.AlertView

class CallContactDetailViewModel : ViewModel() {
    val searchQuery = MutableLiveData<String>()
    val clearVisibility = MutableLiveData(View.GONE)
    val emptyVisibility = MutableLiveData(View.GONE)

    val filteredItems = MutableLiveData<List<ContactEmergency>>()

    /**
     * The full sorted list from the last fetch; it stays empty until onContactsFetched runs, so a
     * search before then publishes an empty list.
     */
    private val allItems = arrayListOf<ContactEmergency>()

    // Last item in the list with the given category
    private fun findItemById(
        categoryItemId: String,
        items: List<ContactEmergency>
    ): ContactEmergency? {
        for (item in items.asReversed()) {
            if (item.categoryName.equals(categoryItemId)) return item
        }
        return null
    }

    private fun sortItemAToZ(items: List<ContactEmergency>): List<ContactEmergency> {
        return items.sortedBy {
            it.name
        }
    }

    private fun publishItems(items: List<ContactEmergency>) {
        // ẩn bỏ các check box
        items.forEach {
            it.isShowCheckBox = false
            it.isShowDivider = true
        }
        // ẩn bớt các divider:
        items.forEach {
            // Hides the divider on the last item of each category, so categories [X, X, Y] leave
            // only the first X with a divider; the flags are set on the same objects held in
            // allItems.
            val existItem = findItemById(it.categoryName, items)
            existItem?.isShowDivider = false
        }
        // postValue can be called from any thread, and observers receive the list on the main
        // thread.
        filteredItems.postValue(items)
    }

    fun search(query: String) {

        if (query.isNotEmpty()) {
            val datas = arrayListOf<ContactEmergency>()
            allItems.forEach {
                if (it.matches(query)) {
                    datas.add(it)
                }
            }
            publishItems(datas)
        } else {
            // An empty query shows the whole list again.
            publishItems(allItems)
        }
    }

    fun loadContacts(activity: Activity) {
        ContactsFetchAsync(activity, arrayListOf(), object : ContactsFetchAsync.Callback {
            override fun onFetchStarted() {

            }

            override fun onContactsFetched(contactBeans: ArrayList<ContactBean>) {
                val lists = sortItemAToZ(contactBeans.map {
                    ContactEmergency(it)
                })
                publishItems(lists)
                // Replaces rather than appends, so a repeated load keeps no entries from an
                // earlier fetch.
                allItems.clear()
                allItems.addAll(lists)
            }

        }).execute()
    }

    fun onQueryChanged(query: Editable?) {
        val q = query?.toString()?.trim() ?: ""
        // Uses setValue, so this must run on the main thread, as text-change callbacks do.
        clearVisibility.value = if (q.isNotEmpty()) View.VISIBLE else View.GONE
        searchQuery.value = q
    }

    fun showEmptyAlert(activity: Activity, view: View) {
        // Failures while building or showing the alert are only logged and never reach the caller.
        try {
            AlertView.getOrCreate(activity, view)
                .withMessage(activity.getString(R.string.you_have_not_added_an_emergency_contact))
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
