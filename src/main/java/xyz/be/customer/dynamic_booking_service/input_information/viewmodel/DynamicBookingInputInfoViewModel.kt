/*
 * Drives a dynamic booking input form: it loads a service group's config, maps it into a list of
 * input components held in a state flow, and lets the screen edit each component by name.
 * getConfigs is the entry point; once the config arrives, it either restores values cached for the
 * session id set earlier through updateSessionId, or auto-fills location inputs from the device's
 * last location through fetchGeoCode. Network calls run in an IO coroutine, and every state write
 * and loading-counter change happens inside withMain blocks. saveComponents and restoreComponents
 * copy the component list to and from the shared DynamicBookingManager, and the validation methods
 * read that same list.
 */
package xyz.be.customer.dynamic_booking_service.input_information.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withIo
import xyz.be.common.withMain
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.dynamic_booking_service.DynamicBookingStore
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoScreenUiState
import xyz.be.customer.dynamic_booking_service.input_information.uistate.toDisplayName
import xyz.be.customer.dynamic_booking_service.input_information.uistate.toInputInfoContent
import xyz.be.customer.dynamic_booking_service.input_information.uistate.toLocationSubmitValue
import xyz.be.customer.newHome.utils.AppData
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

/**
 * Its state is the ui state flow, the loading counter, the session id and two one-shot LiveData
 * events. The repository supplies the config, image and geocode calls, and the store supplies
 * components cached for a session.
 */
class DynamicBookingInputInfoViewModel(
    private val generalRepository: BeGeneralRepository,
    private val appLocationProvider: AppLocationProvider,
    private val dynamicBookingStore: DynamicBookingStore
) :
    ViewModel() {

    /**
     * Holds the screen state. Every write in this class replaces the whole value with a copy
     * instead of changing components in place, so collectors of uiStateFlow see each edit as a new
     * value.
     */
    private val uiState = MutableStateFlow(
        InputInfoScreenUiState()
    )
    /**
     * Read-only view of uiState for the screen. Writes go only through this ViewModel's methods.
     */
    val uiStateFlow: StateFlow<InputInfoScreenUiState> = uiState.asStateFlow()

    // Page loading counter
    private var loadingCount = 0

    // Session id
    private var sessionId: String = ""

    /**
     * Posted with Unit when an image upload fails or returns empty data. The value carries
     * nothing, so observers only learn that a failure happened. postValue keeps just the latest
     * value if several posts arrive before dispatch.
     */
    private val imageUploadEvent: MutableLiveData<Unit> = MutableLiveData()
    val imageUploadEvents: LiveData<Unit> = imageUploadEvent

    /**
     * Posted once a config has loaded and been stored in DynamicBookingManager, just before the
     * content is put into uiState. It is never posted when the config request fails.
     */
    private val configsEvent: MutableLiveData<Unit> = MutableLiveData()
    val configsEvents: LiveData<Unit> = configsEvent

    // End loading
    private fun endLoading() {
        // Each endLoading must pair with exactly one beginLoading. isLoading clears only when the
        // count returns to zero, so with two requests in flight (count 2) the first to finish
        // leaves the spinner on (count 1) and the second clears it.
        loadingCount--
        if (loadingCount == 0) {
            uiState.value = uiState.value.copy(isLoading = false)
        }
    }

    // Begin loading
    private fun beginLoading() {
        // The flag is set only on the 0 to 1 step. Later overlapping calls just raise the count,
        // so a nested request does not emit a redundant state copy.
        loadingCount++
        if (loadingCount == 1) {
            uiState.value = uiState.value.copy(isLoading = true)
        }
    }

    // Set session id used to look up cached input
    fun updateSessionId(sessionId: String) {
        // Must be set before getConfigs delivers its result, because getConfigs reads it then to
        // choose between restoring cached input and auto-filling locations. An empty value means
        // no session, and the geocode path is taken.
        this.sessionId = sessionId
    }

    // Upload image by [path]. If it fails, [imageUploadEvent] will notify to show error message
    fun uploadImage(componentName: String, path: String, serviceGroupId: Int) {
        // Loading begins before the coroutine starts, so the spinner shows at once. Each result
        // branch below calls endLoading exactly once to keep the counter balanced.
        beginLoading()
        launchIoInViewModel {
            // The asset call takes the service group id and the local path. Its success data is
            // the value stored as the uploader's submit value.
            when (val resultImage =
                generalRepository.getServiceGroupAsset(serviceGroupId, path)) {
                is Result.Error -> {
                    withMain {
                        endLoading()
                        // Upload image fails, trigger event
                        imageUploadEvent.postValue(Unit)
                    }
                }
                is Result.Success -> {
                    withMain {
                        endLoading()
                        // A success whose data is empty counts as a failure. For example, data ""
                        // posts imageUploadEvent and leaves the component unchanged, the same as a
                        // Result.Error.
                        if ((resultImage.data as String).isNotEmpty()) {
                            // Stores the returned data on every ImageUploader whose name equals
                            // componentName. If none matches, the list is rebuilt unchanged.
                            updateImageUploader(
                                componentName,
                                InputInfoComponent.ImageUploader.SubmitValue(resultImage.data)
                            )
                        } else {
                            // Upload image fails, trigger event
                            imageUploadEvent.postValue(Unit)
                        }
                    }
                }
            }
        }
    }

    // Fetch for geocode [name]
    private fun fetchGeoCode(name: String, context: Context) {
        // Get current location
        appLocationProvider.getLastLocation()?.also { location ->
            beginLoading()
            // Start fetching address data
            launchIoInViewModel {
                // Get region id
                val regionId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"
                // This block runs only when getLastLocation returned a location. Otherwise the
                // field stays empty and loading is never begun. The region id falls back to "0"
                // when no region is selected, and the remaining literal arguments are passed
                // through as given.
                val result = generalRepository.geoCodeV5(
                    regionId, location.latitude, location.longitude, "pick-up",
                    "confirm_pickup", false, "ride_confirm_pickup"
                )

                // On error the location input is left as it was, and only the loading counter is
                // balanced.
                if (result is Result.Error) {
                    withMain {
                        endLoading()
                    }
                } else if (result is Result.Success) {
                    withMain {
                        // The geocode data is turned into both a display name and a submit value
                        // using the context. updateLocationInput then applies them to the
                        // LocationInput named by the caller.
                        endLoading()
                        // Update location input
                        updateLocationInput(
                            name, toDisplayName(result.data, context),
                            toLocationSubmitValue(result.data, context)
                        )
                    }
                }
            }
        }
    }

    // Check if input is cached, get cache and show cached data
    private suspend fun handleCacheInputComponents() {
        // Get input info content
        val originalComponents = uiState.value.content?.components ?: return
        // No state is written when there is no content, the component list is null or empty, or
        // the cache below is null or empty. In those cases the config's own values stay on screen.
        if (originalComponents.isEmpty()) return
        // Get cached input
        val cachedComponents = withIo { dynamicBookingStore.load(); dynamicBookingStore.getComponents(sessionId) } ?: return
        if (cachedComponents.isEmpty()) return
        // Get the latest input
        val list = arrayListOf<InputInfoComponent>()
        // Loop through every input component to display cached data
        originalComponents.forEach { component ->
            var isFinish = false
            // For each config component, this scans the cached list for the same subtype with the
            // same name. It copies the cached display and submit values onto the config component,
            // so labels, required flags and other settings still come from the fresh config. For
            // example, a config TextInput "note" with a cached TextInput "note" holding "abc"
            // keeps its config fields but shows and submits "abc". Cached entries with no
            // counterpart in the config are dropped, and config order is kept.
            for (cachedComponent in cachedComponents) {
                // Both subtype and name must match. A cached DatePicker named "x" never fills a
                // DateTimePicker named "x".
                if (component is InputInfoComponent.LocationInput && cachedComponent is InputInfoComponent.LocationInput) {
                    if (component.name == cachedComponent.name) {
                        list += component.copy(
                            displayValue = cachedComponent.displayValue,
                            submitValue = cachedComponent.submitValue
                        )
                        isFinish = true
                        break
                    }
                }
                // Uploaders carry no display value, so only the submit value is restored.
                if (component is InputInfoComponent.ImageUploader && cachedComponent is InputInfoComponent.ImageUploader) {
                    if (component.name == cachedComponent.name) {
                        list += component.copy(
                            submitValue = cachedComponent.submitValue
                        )
                        isFinish = true
                        break
                    }
                }
                // Same restore rule for date pickers: the first cached DatePicker with this name
                // supplies both values.
                if (component is InputInfoComponent.DatePicker && cachedComponent is InputInfoComponent.DatePicker) {
                    if (component.name == cachedComponent.name) {
                        list += component.copy(
                            displayValue = cachedComponent.displayValue,
                            submitValue = cachedComponent.submitValue
                        )
                        isFinish = true
                        break
                    }
                }
                // Same rule for date-time pickers, which are matched separately from plain date
                // pickers.
                if (component is InputInfoComponent.DateTimePicker && cachedComponent is InputInfoComponent.DateTimePicker) {
                    if (component.name == cachedComponent.name) {
                        list += component.copy(
                            displayValue = cachedComponent.displayValue,
                            submitValue = cachedComponent.submitValue
                        )
                        isFinish = true
                        break
                    }
                }
                // Same rule for time pickers.
                if (component is InputInfoComponent.TimePicker && cachedComponent is InputInfoComponent.TimePicker) {
                    if (component.name == cachedComponent.name) {
                        list += component.copy(
                            displayValue = cachedComponent.displayValue,
                            submitValue = cachedComponent.submitValue
                        )
                        isFinish = true
                        break
                    }
                }
                if (component is InputInfoComponent.SingleSelection && cachedComponent is InputInfoComponent.SingleSelection) {
                    if (component.name == cachedComponent.name) {
                        list += component.copy(
                            displayValue = cachedComponent.displayValue,
                            submitValue = cachedComponent.submitValue
                        )
                        isFinish = true
                        break
                    }
                }
                // Same rule for multiple selections: the selected display text and submit value
                // both come from the cache.
                if (component is InputInfoComponent.MultipleSelection && cachedComponent is InputInfoComponent.MultipleSelection) {
                    if (component.name == cachedComponent.name) {
                        list += component.copy(
                            displayValue = cachedComponent.displayValue,
                            submitValue = cachedComponent.submitValue
                        )
                        isFinish = true
                        break
                    }
                }
                // Same rule for text inputs.
                if (component is InputInfoComponent.TextInput && cachedComponent is InputInfoComponent.TextInput) {
                    if (component.name == cachedComponent.name) {
                        list += component.copy(
                            displayValue = cachedComponent.displayValue,
                            submitValue = cachedComponent.submitValue
                        )
                        isFinish = true
                        break
                    }
                }
            }
            // A component with no cached match is kept as the config built it.
            if (!isFinish) {
                list += component
            }
        }
        // Update their own UI state
        uiState.value = uiState.value.copy(
            content = uiState.value.content?.copy(
                components = list
            )
        )
    }

    // Get configs of input info page for [serviceGroupId]
    fun getConfigs(serviceGroupId: Int, context: Context) {
        // Loading begins before the coroutine. Both result branches end it once inside withMain.
        beginLoading()
        launchIoInViewModel {
            when (val resultConfig =
                generalRepository.getServiceGroupConfig(serviceGroupId)) {
                is Result.Success -> {
                    // Map response to UI state
                    val map = toInputInfoContent(resultConfig.data, context)
                    // toInputInfoContent already ran in the IO coroutine, so only state writes
                    // happen here. The order is: end loading, store the raw config in
                    // DynamicBookingManager, post configsEvent, set content, then fill values.
                    // Content must be in uiState before handleCacheInputComponents or fetchGeoCode
                    // runs, because both read or update its components. If the mapping yields
                    // null, neither step changes anything.
                    withMain {
                        endLoading()
                        // Update result into dynamic booking manager
                        (resultConfig.data as? DynamicBookingConfigResponse)?.let(DynamicBookingManager::setConfigResponse)
                        // Trigger load configs event
                        configsEvent.postValue(Unit)
                        // Update UI state
                        uiState.value = uiState.value.copy(content = map)
                        // Handle geocode
                        if (sessionId.length > 0) {
                            // Cached input components
                            handleCacheInputComponents()
                        } else {
                            // Get location service
                            map?.components?.forEach { component ->
                                if (component is InputInfoComponent.LocationInput) {
                                    // Check if location need to be get automatically
                                    if (component.isAutoFill) {
                                        // Get geo code
                                        fetchGeoCode(component.name, context)
                                    }
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // On failure the previous content stays, and no config event is posted.
                    withMain {
                        endLoading()
                    }
                }
            }
        }
    }

    // Update date picker state of [name]
    fun updateDatePicker(
        name: String,
        displayValue: String,
        submitValue: InputInfoComponent.DatePicker.SubmitValue?
    ) {
        // Update UI state for date picker
        uiState.value.let { originalUiState ->
            originalUiState.content?.let { originalInputInfoContent ->
                originalInputInfoContent.components?.let { originalInputInfoComponents ->
                    val list = arrayListOf<InputInfoComponent>()
                    // Rebuilds the list and replaces every DatePicker whose name matches, leaving
                    // all other components as they are. Nothing is written when content or
                    // components are null. For example, components [Text "a", Date "d"] with name
                    // "d" become [Text "a", Date "d" with the new values]. An unknown name still
                    // writes an identical copy.
                    originalInputInfoComponents.forEach { component ->
                        if (component is InputInfoComponent.DatePicker && component.name == name) {
                            list += component.copy(
                                displayValue = displayValue,
                                submitValue = submitValue
                            )
                        } else {
                            list += component
                        }
                    }
                    // Writes back a copy of the state captured at the start. Passing null as
                    // submitValue clears the field, so a required picker then counts as empty.
                    uiState.value = originalUiState.copy(
                        content = originalInputInfoContent.copy(
                            components = list
                        )
                    )
                }
            }
        }
    }

    // Update date time picker state of [name]
    fun updateDateTimePicker(
        name: String,
        displayValue: String,
        submitValue: InputInfoComponent.DateTimePicker.SubmitValue?
    ) {
        // Update UI state for date time picker
        uiState.value.let { originalUiState ->
            originalUiState.content?.let { originalInputInfoContent ->
                originalInputInfoContent.components?.let { originalInputInfoComponents ->
                    val list = arrayListOf<InputInfoComponent>()
                    // Matches only DateTimePicker. A DatePicker or TimePicker with the same name
                    // is left untouched.
                    originalInputInfoComponents.forEach { component ->
                        if (component is InputInfoComponent.DateTimePicker && component.name == name) {
                            list += component.copy(
                                displayValue = displayValue,
                                submitValue = submitValue
                            )
                        } else {
                            list += component
                        }
                    }
                    // Same write-back rule as the other update methods: a copy of the captured
                    // state with the rebuilt list.
                    uiState.value = originalUiState.copy(
                        content = originalInputInfoContent.copy(
                            components = list
                        )
                    )
                }
            }
        }
    }

    // Update image upload state of [name]
    fun updateImageUploader(
        name: String,
        submitValue: InputInfoComponent.ImageUploader.SubmitValue?
    ) {
        // Update UI state for image uploader
        uiState.value.let { originalUiState ->
            originalUiState.content?.let { originalInputInfoContent ->
                originalInputInfoContent.components?.let { originalInputInfoComponents ->
                    val list = arrayListOf<InputInfoComponent>()
                    // Uploaders have no display value, so only the submit value changes.
                    // uploadImage calls this with the uploaded data, and restoreComponents calls
                    // it with saved values.
                    originalInputInfoComponents.forEach { component ->
                        if (component is InputInfoComponent.ImageUploader && component.name == name) {
                            list += component.copy(
                                submitValue = submitValue
                            )
                        } else {
                            list += component
                        }
                    }
                    // A null submitValue makes a required uploader fail areRequiredInputsFilled
                    // again.
                    uiState.value = originalUiState.copy(
                        content = originalInputInfoContent.copy(
                            components = list
                        )
                    )
                }
            }
        }
    }

    // Update location input state of [name]
    fun updateLocationInput(
        name: String,
        displayValue: String,
        submitValue: InputInfoComponent.LocationInput.SubmitValue?
    ) {
        // Update UI state for location input
        uiState.value.let { originalUiState ->
            originalUiState.content?.let { originalInputInfoContent ->
                originalInputInfoContent.components?.let { originalInputInfoComponents ->
                    val list = arrayListOf<InputInfoComponent>()
                    // Called by fetchGeoCode with geocoded values and by restoreComponents with
                    // saved ones. The later call overwrites whatever an earlier one set.
                    originalInputInfoComponents.forEach { component ->
                        if (component is InputInfoComponent.LocationInput && component.name == name) {
                            list += component.copy(
                                displayValue = displayValue,
                                submitValue = submitValue
                            )
                        } else {
                            list += component
                        }
                    }
                    // Publishes the rebuilt list in a copy of the captured state.
                    uiState.value = originalUiState.copy(
                        content = originalInputInfoContent.copy(
                            components = list
                        )
                    )
                }
            }
        }
    }

    // Update multiple selection state of [name]
    fun updateMultipleSelection(
        name: String,
        displayValue: String,
        submitValue: InputInfoComponent.MultipleSelection.SubmitValue?
    ) {
        // Update UI state for multiple selection
        uiState.value.let { originalUiState ->
            originalUiState.content?.let { originalInputInfoContent ->
                originalInputInfoContent.components?.let { originalInputInfoComponents ->
                    val list = arrayListOf<InputInfoComponent>()
                    // The display value is the caller's text for the selected options. The submit
                    // value is stored exactly as passed.
                    originalInputInfoComponents.forEach { component ->
                        if (component is InputInfoComponent.MultipleSelection && component.name == name) {
                            list += component.copy(
                                displayValue = displayValue,
                                submitValue = submitValue
                            )
                        } else {
                            list += component
                        }
                    }
                    // Same write-back as the other update methods.
                    uiState.value = originalUiState.copy(
                        content = originalInputInfoContent.copy(
                            components = list
                        )
                    )
                }
            }
        }
    }

    // Update single selection state of [name]
    fun updateSingleSelection(
        name: String,
        displayValue: String,
        submitValue: InputInfoComponent.SingleSelection.SubmitValue?
    ) {
        // Update UI state for single selection
        uiState.value.let { originalUiState ->
            originalUiState.content?.let { originalInputInfoContent ->
                originalInputInfoContent.components?.let { originalInputInfoComponents ->
                    val list = arrayListOf<InputInfoComponent>()
                    // Replaces the display and submit values of the matching single selection
                    // only.
                    originalInputInfoComponents.forEach { component ->
                        if (component is InputInfoComponent.SingleSelection && component.name == name) {
                            list += component.copy(
                                displayValue = displayValue,
                                submitValue = submitValue
                            )
                        } else {
                            list += component
                        }
                    }
                    // Same write-back as the other update methods.
                    uiState.value = originalUiState.copy(
                        content = originalInputInfoContent.copy(
                            components = list
                        )
                    )
                }
            }
        }
    }

    // Update text input state of [name]
    fun updateTextInput(
        name: String,
        displayValue: String,
        submitValue: InputInfoComponent.TextInput.SubmitValue?
    ) {
        // Update UI state for text input
        uiState.value.let { originalUiState ->
            originalUiState.content?.let { originalInputInfoContent ->
                originalInputInfoContent.components?.let { originalInputInfoComponents ->
                    val list = arrayListOf<InputInfoComponent>()
                    // Typically called as text changes. Each call emits a whole new state with a
                    // rebuilt list.
                    originalInputInfoComponents.forEach { component ->
                        if (component is InputInfoComponent.TextInput && component.name == name) {
                            list += component.copy(
                                displayValue = displayValue,
                                submitValue = submitValue
                            )
                        } else {
                            list += component
                        }
                    }
                    // Same write-back as the other update methods.
                    uiState.value = originalUiState.copy(
                        content = originalInputInfoContent.copy(
                            components = list
                        )
                    )
                }
            }
        }
    }

    // Update time picker state of [name]
    fun updateTimePicker(
        name: String,
        displayValue: String,
        submitValue: InputInfoComponent.TimePicker.SubmitValue?
    ) {
        // Update UI state for time picker
        uiState.value.let { originalUiState ->
            originalUiState.content?.let { originalInputInfoContent ->
                originalInputInfoContent.components?.let { originalInputInfoComponents ->
                    val list = arrayListOf<InputInfoComponent>()
                    // Matches only TimePicker entries with the given name.
                    originalInputInfoComponents.forEach { component ->
                        if (component is InputInfoComponent.TimePicker && component.name == name) {
                            list += component.copy(
                                displayValue = displayValue,
                                submitValue = submitValue
                            )
                        } else {
                            list += component
                        }
                    }
                    // Same write-back as the other update methods.
                    uiState.value = originalUiState.copy(
                        content = originalInputInfoContent.copy(
                            components = list
                        )
                    )
                }
            }
        }
    }

    // Check if all required submit values are not null
    fun areRequiredInputsFilled(): Boolean =
        uiState.value.content?.components?.none { component ->
            when (component) {
                is InputInfoComponent.ImageUploader -> component.isRequired && component.submitValue == null
                is InputInfoComponent.DatePicker -> component.isRequired && component.submitValue == null
                is InputInfoComponent.DateTimePicker -> component.isRequired && component.submitValue == null
                is InputInfoComponent.TimePicker -> component.isRequired && component.submitValue == null
                is InputInfoComponent.LocationInput -> component.isRequired && component.submitValue == null
                is InputInfoComponent.SingleSelection -> component.isRequired && component.submitValue == null
                is InputInfoComponent.MultipleSelection -> component.isRequired && component.submitValue == null
                is InputInfoComponent.TextInput -> component.isRequired && component.submitValue == null
                // Unknown components never count as missing. Null content or components make the
                // whole check false, so a form that has not loaded is never reported as filled. An
                // empty list gives true, because none of zero components is missing. Optional
                // components with null values do not block.
                InputInfoComponent.Unknown -> false
            }
        } ?: false

    // Save components to [DynamicBookingManager]
    fun saveComponents() {
        // Update the latest input into dynamic booking manager
        uiState.value.content?.components?.let { components ->
            DynamicBookingManager.setComponents(components)
        }
    }

    // Restore components from [DynamicBookingManager]
    fun restoreComponents() {
        // Replays the components saved by saveComponents through the update methods. Only
        // components already present in uiState with the same subtype and name change, and saved
        // ones missing from the current config are ignored. When nothing was saved, the value is
        // null and nothing happens. Each replayed component emits its own state copy.
        DynamicBookingManager.getComponents()?.let { components ->
            components.forEach { component ->
                when (component) {
                    is InputInfoComponent.DatePicker -> {
                        // Both the saved display value and the saved submit value are reapplied,
                        // including a null submit value.
                        updateDatePicker(
                            component.name, component.displayValue, component.submitValue
                        )
                    }
                    is InputInfoComponent.DateTimePicker -> {
                        updateDateTimePicker(
                            component.name, component.displayValue, component.submitValue
                        )
                    }
                    is InputInfoComponent.ImageUploader -> {
                        // Only the submit value exists for uploaders.
                        updateImageUploader(component.name, component.submitValue)
                    }
                    is InputInfoComponent.LocationInput -> {
                        // Reapplying a saved location replaces any value that fetchGeoCode filled
                        // earlier.
                        updateLocationInput(
                            component.name, component.displayValue, component.submitValue
                        )
                    }
                    is InputInfoComponent.MultipleSelection -> {
                        updateMultipleSelection(
                            component.name, component.displayValue, component.submitValue
                        )
                    }
                    is InputInfoComponent.SingleSelection -> {
                        updateSingleSelection(
                            component.name, component.displayValue, component.submitValue
                        )
                    }
                    is InputInfoComponent.TextInput -> {
                        updateTextInput(
                            component.name, component.displayValue, component.submitValue
                        )
                    }
                    is InputInfoComponent.TimePicker -> {
                        updateTimePicker(
                            component.name, component.displayValue, component.submitValue
                        )
                    }
                    // Unknown components have nothing to restore.
                    InputInfoComponent.Unknown -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    // Get empty required input
    fun getFirstEmptyRequiredValue(): String {
        // Walks components in order and returns the label of the first required one whose submit
        // value is null, leaving the method directly from inside the forEach lambda. It uses the
        // same rule as areRequiredInputsFilled. For example, [TextInput required and filled,
        // DatePicker "Date" required and null, LocationInput required and null] returns "Date".
        uiState.value.content?.components?.forEach { component ->
            when (component) {
                is InputInfoComponent.ImageUploader -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.DatePicker -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.DateTimePicker -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.TimePicker -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.LocationInput -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.SingleSelection -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.MultipleSelection -> if (component.isRequired && component.submitValue == null) return component.label
                is InputInfoComponent.TextInput -> if (component.isRequired && component.submitValue == null) return component.label
                // Unknown components are skipped, matching areRequiredInputsFilled.
                InputInfoComponent.Unknown -> {
                }
            }
        }
        // Returned both when every required value is set and when no content is loaded, so callers
        // cannot tell these two cases apart from the result alone.
        return ""
    }

    // Get content id of input info page
    fun getContentId(): String = uiState.value.content?.btnText ?: ""
}

// The repository hands back untyped results: these read them as the responses they carry.
private fun toDisplayName(data: Any?, context: Context) = (data as xyz.be.data.remote.dto.GeocodeResponse).toDisplayName(context)

private fun toLocationSubmitValue(data: Any?, context: Context) =
    (data as xyz.be.data.remote.dto.GeocodeResponse).toLocationSubmitValue(context)

private fun toInputInfoContent(data: Any?, context: Context) = (data as DynamicBookingConfigResponse).toInputInfoContent(context)
