/*
 * Holds the state of a dynamic booking edit form and checks that its required fields are filled.
 * loadUiState builds the form content from the config, components and region in
 * DynamicBookingManager. The update methods then replace single components by type and
 * name, and restoreFromManager copies the entered values back into the manager. Every change goes
 * through mutableUiState as a copied value, and a counter keeps the loading flag on while any load
 * runs. uploadImage gets an asset URL from the repository, writes it into an ImageUploader, and
 * signals uploadDone only when no usable URL came back.
 */
package xyz.be.customer.dynamic_booking_service.input_information.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.dynamic_booking_service.input_information.uistate.EditInfoScreenUiState
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.dynamic_booking_service.input_information.uistate.createEditInfoContent
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class DynamicBookingEditInfoViewModel(
    private val generalRepository: BeGeneralRepository,
) : ViewModel() {

    /**
     * One state object carries both the loading flag and the form content. Each change assigns a
     * copy, so the flag and the content are kept together.
     */
    private val mutableUiState = MutableStateFlow(EditInfoScreenUiState())
    val uiState: StateFlow<EditInfoScreenUiState> = mutableUiState.asStateFlow()

    /**
     * Fires only after an upload fails or returns an empty URL. A successful upload shows up
     * through uiState instead.
     */
    private val mutableUploadDone = MutableLiveData<Unit>()
    val uploadDone: LiveData<Unit> = mutableUploadDone

    // Number of running loads; the loading flag stays on while it is above zero.
    private var pendingLoads = 0

    /**
     * Only the change from 0 to 1 turns the flag on. With two uploads started, the counter goes
     * 0→1 and sets loading, then 1→2 and changes nothing.
     */
    private fun showLoading() {
        pendingLoads += 1
        if (pendingLoads == 1) {
            mutableUiState.value = mutableUiState.value.copy(isLoading = true)
        }
    }

    /**
     * Each call must match an earlier showLoading. With two uploads running, the first to finish
     * takes the counter from 2 to 1 and loading stays on. The second takes it from 1 to 0 and
     * clears the flag.
     */
    private fun hideLoading() {
        pendingLoads -= 1
        if (pendingLoads == 0) {
            mutableUiState.value = mutableUiState.value.copy(isLoading = false)
        }
    }


    /**
     * Rebuilds the content from whatever DynamicBookingManager holds at the time of the
     * call. It must run before the other methods, which return early while content is null.
     */
    fun loadUiState(context: Context) {
        val content = createEditInfoContent(
            context = context,
            configResponse = DynamicBookingManager.getConfigResponse(),
            components = DynamicBookingManager.getComponents(),
            region = DynamicBookingManager.region
        )
        // Copying the current state replaces only the content and keeps the loading flag as it is.
        mutableUiState.value = mutableUiState.value.copy(content = content)
    }

    /**
     * Returns the label of the first required component, in list order, whose submitValue is still
     * null. For example, with a filled required TextInput followed by an empty required
     * DatePicker, it returns the DatePicker's label. The method returns "" both when nothing is
     * missing and when no content is loaded yet, so allRequiredFilled is needed to tell those
     * cases apart.
     */
    fun getFirstEmptyRequiredName(): String {
        val content = mutableUiState.value.content ?: return ""
        // Any other kind of component, such as LocationInput or Unknown, is skipped here and is
        // never reported as missing.
        for (component in content.components) {
            when (component) {
                is InputInfoComponent.DatePicker -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.DateTimePicker -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.ImageUploader -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.MultipleSelection -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.SingleSelection -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.TextInput -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.TimePicker -> if (component.isRequired && component.submitValue == null) return component.label
                else -> continue
            }
        }
        return ""
    }

    /**
     * Uses the same rule as getFirstEmptyRequiredName: a component is missing when it is required
     * and its submitValue is null. It returns false while no content is loaded, so a form that was
     * never built does not pass.
     */
    fun allRequiredFilled(): Boolean {
        val content = mutableUiState.value.content ?: return false
        return !content.components.any { component ->
            when (component) {
                is InputInfoComponent.DatePicker -> component.isRequired && component.submitValue == null
                is InputInfoComponent.DateTimePicker -> component.isRequired && component.submitValue == null
                is InputInfoComponent.ImageUploader -> component.isRequired && component.submitValue == null
                is InputInfoComponent.MultipleSelection -> component.isRequired && component.submitValue == null
                is InputInfoComponent.SingleSelection -> component.isRequired && component.submitValue == null
                is InputInfoComponent.TextInput -> component.isRequired && component.submitValue == null
                is InputInfoComponent.TimePicker -> component.isRequired && component.submitValue == null
                else -> false
            }
        }
    }

    /**
     * Copies the values entered on screen onto the components saved in
     * DynamicBookingManager. A saved component is updated when it has the same type and
     * name as an on-screen one. The method does nothing if either the saved list or the screen
     * content is null.
     */
    fun restoreFromManager() {
        val savedComponents = DynamicBookingManager.getComponents() ?: return
        // Works on a new mutable copy of the saved list, which then replaces the manager's list as
        // a whole.
        val restored = savedComponents.toMutableList()
        val content = mutableUiState.value.content ?: return

        for (component in content.components) {
            when (component) {
                is InputInfoComponent.DatePicker -> {
                    // Only the first saved component with the same type and name is overwritten.
                    // Screen components with no saved match are dropped from the result.
                    val index = restored.indexOfFirst { it is InputInfoComponent.DatePicker && it.name == component.name }
                    if (index != -1) {
                        // The cast cannot fail, because indexOfFirst only matched an element of
                        // this same type.
                        restored[index] = (restored[index] as InputInfoComponent.DatePicker).copy(
                            displayValue = component.displayValue,
                            submitValue = component.submitValue,
                        )
                    }
                }

                is InputInfoComponent.DateTimePicker -> {
                    val index = restored.indexOfFirst { it is InputInfoComponent.DateTimePicker && it.name == component.name }
                    if (index != -1) {
                        restored[index] = (restored[index] as InputInfoComponent.DateTimePicker).copy(
                            displayValue = component.displayValue,
                            submitValue = component.submitValue,
                        )
                    }
                }

                is InputInfoComponent.ImageUploader -> {
                    val index = restored.indexOfFirst { it is InputInfoComponent.ImageUploader && it.name == component.name }
                    if (index != -1) {
                        // ImageUploader keeps only a submitValue, so there is no displayValue to
                        // carry over.
                        restored[index] = (restored[index] as InputInfoComponent.ImageUploader).copy(
                            submitValue = component.submitValue,
                        )
                    }
                }

                is InputInfoComponent.MultipleSelection -> {
                    val index = restored.indexOfFirst { it is InputInfoComponent.MultipleSelection && it.name == component.name }
                    if (index != -1) {
                        restored[index] = (restored[index] as InputInfoComponent.MultipleSelection).copy(
                            displayValue = component.displayValue,
                            submitValue = component.submitValue,
                        )
                    }
                }

                is InputInfoComponent.SingleSelection -> {
                    val index = restored.indexOfFirst { it is InputInfoComponent.SingleSelection && it.name == component.name }
                    if (index != -1) {
                        restored[index] = (restored[index] as InputInfoComponent.SingleSelection).copy(
                            displayValue = component.displayValue,
                            submitValue = component.submitValue,
                        )
                    }
                }

                is InputInfoComponent.TextInput -> {
                    val index = restored.indexOfFirst { it is InputInfoComponent.TextInput && it.name == component.name }
                    if (index != -1) {
                        restored[index] = (restored[index] as InputInfoComponent.TextInput).copy(
                            displayValue = component.displayValue,
                            submitValue = component.submitValue,
                        )
                    }
                }

                is InputInfoComponent.TimePicker -> {
                    val index = restored.indexOfFirst { it is InputInfoComponent.TimePicker && it.name == component.name }
                    if (index != -1) {
                        restored[index] = (restored[index] as InputInfoComponent.TimePicker).copy(
                            displayValue = component.displayValue,
                            submitValue = component.submitValue,
                        )
                    }
                }

                is InputInfoComponent.LocationInput -> {}

                // LocationInput and Unknown components keep their saved values unchanged.
                InputInfoComponent.Unknown -> {}
            }
        }

        // Component order and anything not matched come from the saved list, not from the screen.
        DynamicBookingManager.setComponents(restored)
    }

    // --- Update individual components ---

    fun updateDatePicker(name: String, displayValue: String, submitValue: InputInfoComponent.DatePicker.SubmitValue?) {
        // Every update method works the same way. With no content it does nothing. Otherwise it
        // maps over the whole list and replaces every component of the matching type and name. If
        // no name matches, the state is still reassigned with an unchanged list.
        val content = mutableUiState.value.content ?: return
        mutableUiState.value = mutableUiState.value.copy(
            content = content.copy(
                components = content.components.map { component ->
                    if (component is InputInfoComponent.DatePicker && component.name == name) {
                        // Both values are set together, so passing a null submitValue marks a
                        // required field as empty again.
                        component.copy(displayValue = displayValue, submitValue = submitValue)
                    } else {
                        component
                    }
                }
            )
        )
    }

    /**
     * Same pattern as updateDatePicker, for DateTimePicker components.
     */
    fun updateDateTimePicker(name: String, displayValue: String, submitValue: InputInfoComponent.DateTimePicker.SubmitValue?) {
        val content = mutableUiState.value.content ?: return
        mutableUiState.value = mutableUiState.value.copy(
            content = content.copy(
                components = content.components.map { component ->
                    if (component is InputInfoComponent.DateTimePicker && component.name == name) {
                        component.copy(displayValue = displayValue, submitValue = submitValue)
                    } else {
                        component
                    }
                }
            )
        )
    }

    /**
     * Sets only the submitValue. uploadImage calls this once an upload has produced a URL.
     */
    fun updateImageUploader(name: String, submitValue: InputInfoComponent.ImageUploader.SubmitValue?) {
        val content = mutableUiState.value.content ?: return
        mutableUiState.value = mutableUiState.value.copy(
            content = content.copy(
                components = content.components.map { component ->
                    if (component is InputInfoComponent.ImageUploader && component.name == name) {
                        component.copy(submitValue = submitValue)
                    } else {
                        component
                    }
                }
            )
        )
    }

    /**
     * Same pattern as updateDatePicker, for MultipleSelection components.
     */
    fun updateMultipleSelection(name: String, displayValue: String, submitValue: InputInfoComponent.MultipleSelection.SubmitValue?) {
        val content = mutableUiState.value.content ?: return
        mutableUiState.value = mutableUiState.value.copy(
            content = content.copy(
                components = content.components.map { component ->
                    if (component is InputInfoComponent.MultipleSelection && component.name == name) {
                        component.copy(displayValue = displayValue, submitValue = submitValue)
                    } else {
                        component
                    }
                }
            )
        )
    }

    /**
     * Same pattern as updateDatePicker, for SingleSelection components.
     */
    fun updateSingleSelection(name: String, displayValue: String, submitValue: InputInfoComponent.SingleSelection.SubmitValue?) {
        val content = mutableUiState.value.content ?: return
        mutableUiState.value = mutableUiState.value.copy(
            content = content.copy(
                components = content.components.map { component ->
                    if (component is InputInfoComponent.SingleSelection && component.name == name) {
                        component.copy(displayValue = displayValue, submitValue = submitValue)
                    } else {
                        component
                    }
                }
            )
        )
    }

    /**
     * Same pattern as updateDatePicker, for TextInput components.
     */
    fun updateTextInput(name: String, displayValue: String, submitValue: InputInfoComponent.TextInput.SubmitValue?) {
        val content = mutableUiState.value.content ?: return
        mutableUiState.value = mutableUiState.value.copy(
            content = content.copy(
                components = content.components.map { component ->
                    if (component is InputInfoComponent.TextInput && component.name == name) {
                        component.copy(displayValue = displayValue, submitValue = submitValue)
                    } else {
                        component
                    }
                }
            )
        )
    }

    /**
     * Same pattern as updateDatePicker, for TimePicker components.
     */
    fun updateTimePicker(name: String, displayValue: String, submitValue: InputInfoComponent.TimePicker.SubmitValue?) {
        val content = mutableUiState.value.content ?: return
        mutableUiState.value = mutableUiState.value.copy(
            content = content.copy(
                components = content.components.map { component ->
                    if (component is InputInfoComponent.TimePicker && component.name == name) {
                        component.copy(displayValue = displayValue, submitValue = submitValue)
                    } else {
                        component
                    }
                }
            )
        )
    }

    /**
     * Gets an asset URL for the file at path within serviceGroupId and stores it in the
     * ImageUploader named componentName.
     */
    fun uploadImage(componentName: String, path: String, serviceGroupId: Int) {
        // Raised on the calling thread before the IO work starts, so the loading flag is already
        // on when this method returns.
        showLoading()
        launchIoInViewModel {
            // Runs on the IO dispatcher that launchIoInViewModel provides, while the state changes
            // that follow are made inside withMain.
            val response = generalRepository.getServiceGroupAsset(serviceGroupId, path)
            when (response) {
                is Result.Error -> withMain {
                    // Both handled branches lower the counter, so each showLoading from this
                    // method is matched by one hideLoading.
                    hideLoading()
                    mutableUploadDone.postValue(Unit)
                }

                is Result.Success -> withMain {
                    hideLoading()
                    val url = response.data as String
                    // A non-empty URL fills the component through updateImageUploader, and
                    // uploadDone is not signalled.
                    if (url.isNotEmpty()) {
                        updateImageUploader(componentName, InputInfoComponent.ImageUploader.SubmitValue(url))
                    } else {
                        // An empty URL is reported through uploadDone, the same way as an error,
                        // and the component's submitValue stays unchanged.
                        mutableUploadDone.postValue(Unit)
                    }
                }

                else -> {}
            }
        }
    }
}
