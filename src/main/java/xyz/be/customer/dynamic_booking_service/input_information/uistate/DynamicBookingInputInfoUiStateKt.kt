/*
 * Converts server booking-config and geocode responses into UI state for the dynamic booking input
 * screen. The config mapper takes the title, button texts and input components from the "dynamic"
 * screen, and reads the "intro" and "fare" screens only for an info flag and a confirm subtitle.
 * Every missing value falls back to an empty string, false or zero. The geocode helpers use only
 * the first result, turning it into a display name and a location submit value, and the submit
 * value reuses the display-name logic.
 */
package xyz.be.customer.dynamic_booking_service.input_information.uistate

import android.content.Context
import androidx.compose.ui.graphics.Color
import xyz.be.customer.R
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.transport.presentation.ultis.SavedAddressType

/**
 * Returns null only when screens is null or has no "dynamic" entry; otherwise it always builds
 * content, even when that screen's dynamicConfig is null and every text comes out empty.
 */
fun DynamicBookingConfigResponse.toInputInfoContent(context: Context): InputInfoContent? {
    // firstOrNull means that when several screens share a type, only the first one is used and the
    // rest are ignored.
    val dynamicScreen = screens?.firstOrNull { it.screenType == "dynamic" } ?: return null
    val introScreen = screens?.firstOrNull { it.screenType == "intro" }
    val config = dynamicScreen.dynamicConfig
    val title = config?.title ?: ""
    val desc = config?.description ?: ""
    val btnText = config?.btnText ?: ""
    val bgImageUrl = config?.navBarBgUrl ?: ""
    val stepText = config?.subTitle ?: ""
    // True only when an intro screen exists and its zoneId is non-null and non-empty; a null
    // zoneId and an empty one both give false.
    val showInfo = introScreen?.introConfig?.zoneId?.isNotEmpty() == true
    // The info text comes from local resources, not the server, so it is filled in whether or not
    // showInfo is true.
    val infoText = context.getString(R.string.dynamic_booking_text_show_info)
    val colorStr = config?.navBarTextColor ?: ""
    // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" becomes red; an
    // empty default or malformed value throws, and the catch turns any such failure into black.
    val textColor = try {
        Color(android.graphics.Color.parseColor(colorStr))
    } catch (_: Exception) {
        Color.Black
    }
    // The fare screen is optional and only its subtitle is used; without it the confirm subtitle
    // is an empty string.
    val stepConfirmScreen = screens?.firstOrNull { it.screenType == "fare" }
    val stepConfirmSubTitle = stepConfirmScreen?.fareConfig?.subTitle ?: ""
    // A null components list gives an empty list. Unrecognised or null types map to Unknown and
    // are removed by the trailing filter, so the result holds only known components, in server
    // order.
    val components = dynamicScreen.components?.map { component ->
        val type = component.componentType ?: ""
        // The branch uses the nullable componentType, so a null type reaches else. Each branch
        // reads its own nested object; if that object is null, the component is still built with
        // all defaults instead of being dropped.
        when (component.componentType) {
            "text_input" -> {
                // Only the text input carries maxInputLength and sheetPlaceHolder; a missing
                // inputMaxLength becomes 0.
                val field = component.textInput
                InputInfoComponent.TextInput(
                    type = type,
                    name = field?.name ?: "",
                    isRequired = field?.isRequired ?: false,
                    iconUrl = field?.iconUrl ?: "",
                    label = field?.label ?: "",
                    placeHolder = field?.placeHolder ?: "",
                    helpText = field?.helpText ?: "",
                    sheetLabel = field?.headerLabel ?: "",
                    inputMaxLength = field?.inputMaxLength ?: 0,
                    headerLabel = field?.sheetLabel ?: "",
                    sheetPlaceHolder = field?.sheetPlaceHolder ?: "",
                    sheetBtnText = field?.sheetBtnText ?: "",
                    showInFare = field?.showInFare ?: false,
                    showInTrip = field?.showInTrip ?: false
                )
            }

            "single_select" -> {
                val field = component.singleSelection
                // A null options list becomes an empty list. categoryId is always set to "", and
                // each option's server title is stored as its description.
                var items = field?.options?.map { option ->
                    InputInfoComponent.Option(
                        name = option.name ?: "",
                        value = option.value ?: "",
                        fareValue = "",
                        iconUrl = option.iconUrl ?: "",
                        title = option.title ?: ""
                    )
                } ?: emptyList()
                // headerLabel takes the server's sheetLabel, while titleLabel takes its
                // headerLabel; the same swap appears in the other builders that set both.
                InputInfoComponent.SingleSelection(
                    type = type,
                    name = field?.name ?: "",
                    isRequired = field?.isRequired ?: false,
                    iconUrl = field?.iconUrl ?: "",
                    label = field?.label ?: "",
                    placeHolder = field?.placeHolder ?: "",
                    helpText = field?.helpText ?: "",
                    sheetLabel = field?.headerLabel ?: "",
                    headerLabel = field?.sheetLabel ?: "",
                    sheetBtnText = field?.sheetBtnText ?: "",
                    showInFare = field?.showInFare ?: false,
                    showInTrip = field?.showInTrip ?: false,
                    options = items
                )
            }

            "multi_select" -> {
                // Options are mapped exactly as in the single-select case, and only the resulting
                // type differs.
                val field = component.multipleSelection
                var items = field?.options?.map { option ->
                    InputInfoComponent.Option(
                        name = option.name ?: "",
                        value = option.value ?: "",
                        fareValue = "",
                        iconUrl = option.iconUrl ?: "",
                        title = option.title ?: ""
                    )
                } ?: emptyList()
                InputInfoComponent.MultipleSelection(
                    type = type,
                    name = field?.name ?: "",
                    isRequired = field?.isRequired ?: false,
                    iconUrl = field?.iconUrl ?: "",
                    label = field?.label ?: "",
                    placeHolder = field?.placeHolder ?: "",
                    helpText = field?.helpText ?: "",
                    sheetLabel = field?.headerLabel ?: "",
                    headerLabel = field?.sheetLabel ?: "",
                    sheetBtnText = field?.sheetBtnText ?: "",
                    showInFare = field?.showInFare ?: false,
                    showInTrip = field?.showInTrip ?: false,
                    options = items
                )
            }

            "date_time_picker" -> {
                // Date-time, date and time pickers pass no sheet texts, only the common label,
                // hint and visibility fields.
                val field = component.dateTimePicker
                InputInfoComponent.DateTimePicker(
                    type = type,
                    name = field?.name ?: "",
                    isRequired = field?.isRequired ?: false,
                    iconUrl = field?.iconUrl ?: "",
                    label = field?.label ?: "",
                    placeHolder = field?.placeHolder ?: "",
                    helpText = field?.helpText ?: "",
                    headerLabel = field?.headerLabel ?: "",
                    showInFare = field?.showInFare ?: false,
                    showInTrip = field?.showInTrip ?: false
                )
            }

            "image_uploader" -> {
                val field = component.imageUploader
                // The image uploader takes no icon or placeholder from the server.
                InputInfoComponent.ImageUploader(
                    type = type,
                    name = field?.name ?: "",
                    isRequired = field?.isRequired ?: false,
                    label = field?.label ?: "",
                    helpText = field?.helpText ?: "",
                    headerLabel = field?.headerLabel ?: "",
                    showInFare = field?.showInFare ?: false,
                    showInTrip = field?.showInTrip ?: false
                )
            }

            "location_input" -> {
                val field = component.locationInput
                // Unlike the other builders, this one passes no showInFare or showInTrip. The
                // server's autoFill flag becomes isAutoFill and defaults to false.
                val item = InputInfoComponent.LocationInput(
                    type = type,
                    name = field?.name ?: "",
                    isRequired = field?.isRequired ?: false,
                    autoFill = field?.autoFill ?: false,
                    iconUrl = field?.iconUrl ?: "",
                    label = field?.label ?: "",
                    placeHolder = field?.placeHolder ?: "",
                    helpText = field?.helpText ?: "",
                    sheetLabel = field?.headerLabel ?: "",
                    headerLabel = field?.sheetLabel ?: "",
                    sheetPlaceHolder = field?.sheetPlaceHolder ?: "",
                    sheetBtnText = field?.sheetBtnText ?: ""
                )
                item
            }

            "time_picker" -> {
                val field = component.timePicker
                InputInfoComponent.TimePicker(
                    type = type,
                    name = field?.name ?: "",
                    isRequired = field?.isRequired ?: false,
                    iconUrl = field?.iconUrl ?: "",
                    label = field?.label ?: "",
                    placeHolder = field?.placeHolder ?: "",
                    helpText = field?.helpText ?: "",
                    headerLabel = field?.headerLabel ?: "",
                    showInFare = field?.showInFare ?: false,
                    showInTrip = field?.showInTrip ?: false
                )
            }

            "date_picker" -> {
                val field = component.datePicker
                InputInfoComponent.DatePicker(
                    type = type,
                    name = field?.name ?: "",
                    isRequired = field?.isRequired ?: false,
                    iconUrl = field?.iconUrl ?: "",
                    label = field?.label ?: "",
                    placeHolder = field?.placeHolder ?: "",
                    helpText = field?.helpText ?: "",
                    headerLabel = field?.headerLabel ?: "",
                    showInFare = field?.showInFare ?: false,
                    showInTrip = field?.showInTrip ?: false
                )
            }

            else -> InputInfoComponent.Unknown
        }
    }?.filter { it != InputInfoComponent.Unknown } ?: emptyList()
    // The dynamic config's subTitle is passed as btnNextText, and navBarBgUrl is passed as
    // bgNavBar.
    return InputInfoContent(
        title = title,
        description = desc,
        btnText = btnText,
        stepInputText = stepText,
        stepConfirmText = stepConfirmSubTitle,
        navBarBgUrl = bgImageUrl,
        navBarTextColor = textColor,
        shouldShowInfo = showInfo,
        btnShowInfoText = infoText,
        components = components,
    )
}

/**
 * Chooses a name from the first geocode result, in this order: a non-empty label, then structured
 * mainText, then displayName, then formattedAddress. It returns an empty string when there are no
 * results.
 */
fun GeocodeResponse.toDisplayName(
    context: Context
): String {
    return this.addressFull?.results?.firstOrNull()?.let {
        val label = it.label
        if (label?.isNotEmpty() == true) {
            // A label equal to SavedAddressType.HOME's or WORK's label is replaced by the
            // localized home or work string; any other label is shown as it is.
            when (label) {
                SavedAddressType.HOME.label -> context.getString(R.string.home)
                SavedAddressType.WORK.label -> context.getString(R.string.work)
                else -> label
            }
        } else if (it.structuredFormatting?.mainText?.isNotEmpty() == true) {
            it.structuredFormatting?.mainText.orEmpty()
        } else if (it.displayName?.isNotEmpty() == true) {
            it.displayName.orEmpty()
        } else {
            // This last fallback can also be empty when formattedAddress is null, so callers may
            // receive an empty name even when a result exists.
            it.formattedAddress.orEmpty()
        }
    }.orEmpty()
}

fun GeocodeResponse.toLocationSubmitValue(
    context: Context
): InputInfoComponent.LocationInput.SubmitValue {
    val item = this.addressFull?.results?.firstOrNull()
    // A missing geometry gives coordinates of 0.0, which cannot be told apart from a real point at
    // latitude and longitude zero.
    val lat = item?.geometry?.location?.lat ?: 0.0
    val long = item?.geometry?.location?.lng ?: 0.0
    // displayName is the short name chosen by priority, while nameDisplay is always the full
    // formatted address, so the two may differ or be the same.
    val displayName = toDisplayName(context)
    val nameDisplay = item?.formattedAddress ?: ""
    return InputInfoComponent.LocationInput.SubmitValue(
        latitude = lat,
        longitude = long,
        addressName = displayName,
        address = nameDisplay
    )
}
