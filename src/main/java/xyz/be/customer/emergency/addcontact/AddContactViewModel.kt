/*
 * Holds the emergency-contact list screen's state as LiveData and runs the delete flow.
 * loadEmergencyContacts fetches the contact list and parses it into EmergencyContactData. It stores
 * the contacts on Data.getUserData() and passes them to applyContacts, which sets the dividers, the
 * list, the empty-view visibility and whether adding is allowed. requestDelete shows a
 * confirmation dialog whose positive button calls deleteEmergencyContact. A successful delete
 * reloads the list, a failed one posts a DeleteEmergencyContactFailed event, and the loading flag
 * is raised around the delete call.
 */
package xyz.be.customer.emergency.addcontact

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.utils.Once
import xyz.be.common.withMain
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.datastructure.EmergencyContactData
import xyz.be.customer.emergency.models.ContactEmergency
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.customer.widgets.DialogConfig
import xyz.be.customer.widgets.TextConfig
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result

/**
 * jsonConverter decodes the raw account-info payload, and userRepository provides both the fetch
 * and the delete call.
 */
class AddContactViewModel(
    private val jsonConverter: JsonConverter,
    private val userRepository: BeUserRepository
) : ViewModel() {

    private val loading = MutableLiveData<Once<Boolean>>()
    fun getLoading(): LiveData<Once<Boolean>> = loading

    /**
     * Carries the error text of a failed delete; an exception without a message yields an empty
     * string.
     */
    private val deleteFailure = MutableLiveData<Once<DeleteEmergencyContactFailed>>()
    fun getDeleteFailure(): LiveData<Once<DeleteEmergencyContactFailed>> = deleteFailure

    /**
     * Starts as GONE so the empty view stays hidden until the first list arrives.
     */
    private val emptyViewVisibility = MutableLiveData(View.GONE)
    /**
     * Has no initial value, so observers receive nothing until applyContacts runs.
     */
    private val addEnabled = MutableLiveData<Boolean>()
    private var contacts = MutableLiveData<List<ContactEmergency>>()
    fun getContacts(): LiveData<List<ContactEmergency>> = contacts

    private fun showLoading() = loading.postEvent(true)
    private fun hideLoading() = loading.postEvent(false)

    fun deleteEmergencyContact(contactId: Int) {
        launchIoInViewModel {
            showLoading()
            when (val result = userRepository.deleteContact(contactId)) {
                is Result.Success -> {
                    // loadEmergencyContacts starts its own coroutine, so the spinner is hidden
                    // without waiting for the refreshed list.
                    loadEmergencyContacts()
                    hideLoading()
                }

                is Result.Error -> {
                    deleteFailure.postEvent(
                        DeleteEmergencyContactFailed(errorMessage = result.throwable.message ?: "")
                    )
                    hideLoading()
                }
            }
        }
    }

    /**
     * Only the last row hides its divider: with three contacts, rows one and two show it and row
     * three does not.
     */
    private fun applyContacts(items: List<ContactEmergency>) {
        items.forEach { it.isShowDivider = true }

        if (items.isNotEmpty()) {
            items.last().isShowDivider = false
        }

        contacts.postValue(items)

        emptyViewVisibility.value = if (items.isNotEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Adding stays enabled below five contacts: four contacts give true, five give false.
        addEnabled.postValue(items.size < 5)
    }

    fun loadEmergencyContacts() {
        launchIoInViewModel {
            // A failed fetch or a payload that parses to null leaves all LiveData unchanged.
            when (val result = userRepository.deleteAccount()) {
                is Result.Success -> {
                    val json = jsonConverter.fromJson(
                        result.data.toString(),
                        EmergencyContactData::class.java
                    )
                    json?.let {
                        withMain {
                            // The parsed contacts overwrite the cached user data first, and the
                            // list is then built from that cache, so nothing is shown when
                            // Data.getUserData() is null.
                            Data.getUserData()?.emergencyContacts = it.emergencyContacts
                            Data.getUserData()?.emergencyContacts?.let { ets ->
                                applyContacts(ets.map { et ->
                                    ContactEmergency(et)
                                })
                            }
                        }
                    }
                }

                is Result.Error -> {}
            }
        }
    }

    fun getAddEnabled(): MutableLiveData<Boolean> = addEnabled

    fun getEmptyViewVisibility(): MutableLiveData<Int> {
        return emptyViewVisibility
    }

    fun requestDelete(context: Context, contact: ContactEmergency) {
        showDeleteConfirmation(context, contact)
    }

    private fun showDeleteConfirmation(
        context: Context,
        contact: ContactEmergency
    ) {
        val main = context.getString(
            R.string.do_you_want_to_delete, contact.name, contact.phone
        )

        // Styles the contact's name inside the message with the bold font
        val spannableText = SpannableString(main)
        ResourcesCompat.getFont(context, R.font.be_vietnam_bold)?.let { font ->
            SpannableStringUtil.fromSpannableString(spannableText, context)
                .setChildren(contact.name)
                .setTypeface(font)
                .execute()
        }

        // The dialog text comes from the styled spannable rather than the empty html string; the
        // positive button deletes by the contact's id, and the negative button is only given a label.
        val config = DialogConfig(false)
            .setContent(TextConfig("").apply { setSpannable(spannableText) })
            .setOrientation(LinearLayout.HORIZONTAL)
            .setPositiveText(context.getString(R.string.popup_title_remove))
            .setPositiveCallback(object : DialogCallback {
                override fun onClick(view: View) {
                    deleteEmergencyContact(contact.id)
                }
            })
            .setNegativeText(context.getString(R.string.popup_title_cancel))

        BuilderDialog(context, config).show()
    }
}
