/*
 * State of the book-for-someone-else form: the rider's name and phone number, the recent contacts
 * and description tags loaded from the backend, and the selected tag with its description. The
 * screen reads the state as a flow and the activity reads the finished Rider on confirm.
 */
package xyz.be.transport.presentation.book_for_other.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import xyz.be.common.launchIoInViewModel
import xyz.be.core.data.models.Rider
import xyz.be.customer.R
import xyz.be.delivery.util.isValidPhone
import xyz.be.transport.domain.entity.BookForOtherEntity
import xyz.be.transport.domain.usecase.DeleteRecentContactUseCase
import xyz.be.transport.domain.usecase.FetchRecentContactAndTagUseCase
import xyz.be.transport.presentation.book_for_other.uistate.BookForOtherUiState
import xyz.be.utils.Result

class BookRideForOtherViewModel(
    private val fetchRecentContactAndTagUseCase: FetchRecentContactAndTagUseCase,
    private val deleteRecentContactUseCase: DeleteRecentContactUseCase,
) : ViewModel() {

    private val uiState = MutableStateFlow(BookForOtherUiState())
    private val showRemindSnackbar = MutableStateFlow(false)

    /** The tag the rider came with, kept until the loaded tags can show it as selected. */
    private var initialTagId: String? = null
    /** What was written for that tag. */
    private var initialTagValue: String? = null

    /** The form's state, as the screen reads it. */
    fun observeUiState(): StateFlow<BookForOtherUiState> = uiState

    /** Whether the reminder snackbar shows. */
    fun observeShowRemindSnackbar(): StateFlow<Boolean> = showRemindSnackbar

    /** Fills the form with the rider the booking already has, and keeps their tag for when the tags load. */
    fun initRider(riderName: String?, riderPhone: String?, riderSelectedTag: String?, tagName: String?) {
        initialTagId = riderSelectedTag
        initialTagValue = tagName
        uiState.update {
            it.copy(inputName = riderName.orEmpty(), inputPhoneNumber = riderPhone.orEmpty()).withSubmitState()
        }
    }

    /** Loads the recent contacts and the description tags, the rider's tag selected. */
    fun loadData() {
        launchIoInViewModel {
            val loaded = flow {
                val result = fetchRecentContactAndTagUseCase()
                if (result is Result.Success) emit(result.data as BookForOtherEntity)
            }
            BookRideForOtherStateFlow(loaded).collect { fetched ->
                uiState.update { current ->
                    current.copy(
                        recentContacts = fetched.recentContacts,
                        descriptionTags = fetched.descriptionTags.map { tag ->
                            if (tag.id == initialTagId) {
                                tag.copy(
                                    isSelected = true,
                                    showDescInputField = true,
                                    descInputFieldValue = initialTagValue.orEmpty()
                                )
                            } else tag
                        }
                    )
                }
            }
        }
    }

    /** Takes the typed rider's name. */
    fun updateRiderName(name: String) {
        uiState.update { it.copy(inputName = name).clearContactSelection().withSubmitState() }
    }

    /** Takes the typed rider's phone number. */
    fun updatePhoneNumber(phoneNumber: String) {
        uiState.update {
            it.copy(inputPhoneNumber = phoneNumber, inputPhoneNumberError = null)
                .clearContactSelection()
                .withSubmitState()
        }
    }

    /** A contact picked from the phone's contacts fills both fields. */
    fun setContact(name: String?, phoneNumber: String?) {
        uiState.update {
            it.copy(inputName = name.orEmpty(), inputPhoneNumber = phoneNumber.orEmpty(), inputPhoneNumberError = null)
                .clearContactSelection()
                .withSubmitState()
        }
    }

    /** A recent contact fills the fields and brings back the tag that was used with it. */
    fun selectRecentContact(contact: BookForOtherUiState.RecentContact) {
        uiState.update { state ->
            state.copy(
                inputName = contact.name,
                inputPhoneNumber = contact.phoneNumber,
                inputPhoneNumberError = null,
                recentContacts = state.recentContacts.map { it.copy(isSelected = it.id == contact.id) },
                descriptionTags = state.descriptionTags.map { tag ->
                    val selected = tag.id == contact.selectedTag.key
                    tag.copy(
                        isSelected = selected,
                        showDescInputField = selected,
                        descInputFieldValue = if (selected) contact.selectedTag.value else ""
                    )
                }
            ).withSubmitState()
        }
    }

    /** Deletes [contact] on the server and, once it is gone, from the list. */
    fun removeRecentContact(contact: BookForOtherUiState.RecentContact) {
        launchIoInViewModel {
            if (deleteRecentContactUseCase(contact.id) is Result.Success) {
                uiState.update { state ->
                    state.copy(recentContacts = state.recentContacts.filter { it.id != contact.id })
                }
            }
        }
    }

    /** Selecting the selected tag again clears it; otherwise the tag becomes the only selected one. */
    fun selectTag(code: String) {
        uiState.update { state ->
            state.copy(descriptionTags = state.descriptionTags.map { tag ->
                val selected = tag.id == code && !tag.isSelected
                tag.copy(
                    isSelected = selected,
                    showDescInputField = selected,
                    descInputFieldValue = if (selected) tag.descInputFieldValue else ""
                )
            })
        }
    }

    /** The selected tag's name (empty: none). */
    fun getSelectedTagDisplayName(): String =
        uiState.value.descriptionTags.firstOrNull { it.isSelected }?.description.orEmpty()

    /** What was written for the selected tag (empty: none). */
    fun getSelectedTagDescription(): String =
        uiState.value.descriptionTags.firstOrNull { it.isSelected }?.descInputFieldValue.orEmpty()

    /** Stores [description] in the selected tag. */
    fun updateDescription(description: String) {
        uiState.update { state ->
            state.copy(descriptionTags = state.descriptionTags.map { tag ->
                if (tag.isSelected) tag.copy(descInputFieldValue = description) else tag
            })
        }
    }

    /** Closing the description sheet keeps whatever updateDescription stored in the selected tag. */
    fun onDescriptionSheetDismissed() = Unit

    /** Shows or hides the reminder snackbar. */
    fun setRemindSnackbarVisible(visible: Boolean) {
        showRemindSnackbar.value = visible
    }

    /** Shows the phone's error when the typed phone is not a phone number; true when it is one. */
    fun checkPhoneNumber(): Boolean {
        val valid = uiState.value.inputPhoneNumber.trim().isValidPhone(false)
        uiState.update { it.copy(inputPhoneNumberError = if (valid) null else R.string.invalid_phone_error) }
        return valid
    }

    /** The rider the form holds, with the selected tag and its description. */
    fun getRider(): Rider {
        val state = uiState.value
        val tag = state.descriptionTags.firstOrNull { it.isSelected }
        return Rider(
            name = state.inputName.trim(),
            phoneNo = state.inputPhoneNumber.trim(),
            descriptionTag = tag?.id,
            inputDescription = tag?.descInputFieldValue,
            descriptionTagDisplayName = tag?.description
        )
    }

    /** Editing the fields after picking a recent contact no longer matches that contact. */
    private fun BookForOtherUiState.clearContactSelection(): BookForOtherUiState {
        if (recentContacts.none { it.isSelected }) return this
        showRemindSnackbar.value = true
        return copy(recentContacts = recentContacts.map { it.copy(isSelected = false) })
    }

    /** Enables the submit button once both a name and a phone number are in. */
    private fun BookForOtherUiState.withSubmitState(): BookForOtherUiState =
        copy(submitEnabled = inputName.isNotBlank() && inputPhoneNumber.isNotBlank())
}
