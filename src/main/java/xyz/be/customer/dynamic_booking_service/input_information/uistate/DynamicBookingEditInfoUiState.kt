/*
 * Builds the edit-information screen content from the booking config and the input components,
 * returning null when either is missing. The title comes from a string resource and the button
 * text from the first screen whose type is "dynamic". Components keep their order. Selection
 * components are rebuilt so each option carries a fee from the region fare attribute with the
 * component's name, and every other kind passes through unchanged. Which fare is read depends on
 * DynamicBookingManager's isChangeCoupon at call time, so that state must be set before this runs.
 */
package xyz.be.customer.dynamic_booking_service.input_information.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.home.models.Region
import xyz.be.customer.utils.Utils
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

fun createEditInfoContent(
    context : Context,
    configResponse: DynamicBookingConfigResponse?,
    components: List<InputInfoComponent>?,
    region: Region?
): EditInfoContent? {
    // Without config or components no screen is built, so callers must handle null rather than an
    // empty list.
    if (configResponse == null) return null
    if (components == null) return null
    val title = context.getString(R.string.dynamic_booking_information)
    // Falls back to an empty label when no screen has type "dynamic" or it lacks dynamicConfig or
    // btnText.
    val btnText = configResponse.screens
        ?.find { it.screenType == "dynamic" }?.dynamicConfig?.btnText ?: ""
    // Every input component adds exactly one entry, so the output has the same size and order as
    // the input.
    val resultList = arrayListOf<InputInfoComponent>()
    components.forEach { component ->
        when (component) {
            is InputInfoComponent.DatePicker -> {
                resultList.add(component)
            }
            is InputInfoComponent.DateTimePicker -> {
                resultList.add(component)
            }
            is InputInfoComponent.ImageUploader -> {
                resultList.add(component)
            }
            is InputInfoComponent.MultipleSelection -> {
                // Prefer the best fare unless the manager requires the plain region fare
                val regionFare = if (DynamicBookingManager.isChangeCoupon) {
                    // A null region makes the fare, and so the attribute, null, and the component
                    // is then added unchanged.
                    region?.regionFare
                } else {
                    // When bestFare is null this falls back to regionFare.
                    region?.bestFare ?: region?.regionFare
                }
                // The first attribute whose name equals the component name wins, and a null
                // attribute list also counts as no match.
                val attribute = regionFare?.attributes?.find { it.name == component.name }
                if (attribute != null) {
                    resultList.add(
                        component.copy(
                            options = component.options.map { option ->
                                val value = attribute.values?.find { it.option == option.value }
                                // An option with no matching attribute value gets fee 0.0 in the
                                // region currency. For example, options "S" and "L" against values
                                // {S: 5.0} give S a fee built from 5.0 and L one built from 0.0.
                                InputInfoComponent.Option(
                                    name = option.name,
                                    value = option.value,
                                    fareValue = Utils.formatFare(region?.getCurrency() ?: "", value?.fee ?: 0.0)!!,
                                    iconUrl = option.iconUrl,
                                    title = option.title
                                )
                            }
                        )
                    )
                } else {
                    // Without a matching attribute the options keep the fees they already had.
                    resultList.add(component)
                }
            }
            is InputInfoComponent.SingleSelection -> {
                // Prefer the best fare unless the manager requires the plain region fare
                val regionFare = if (DynamicBookingManager.isChangeCoupon) {
                    // This branch mirrors the MultipleSelection branch step for step, so a change
                    // to one must be made to the other.
                    region?.regionFare
                } else {
                    region?.bestFare ?: region?.regionFare
                }
                val attribute = regionFare?.attributes?.find { it.name == component.name }
                if (attribute != null) {
                    resultList.add(
                        component.copy(
                            options = component.options.map { option ->
                                val value = attribute.values?.find { it.option == option.value }
                                InputInfoComponent.Option(
                                    name = option.name,
                                    value = option.value,
                                    fareValue = Utils.formatFare(region?.getCurrency() ?: "", value?.fee ?: 0.0)!!,
                                    iconUrl = option.iconUrl,
                                    title = option.title
                                )
                            }
                        )
                    )
                } else {
                    resultList.add(component)
                }
            }
            is InputInfoComponent.TextInput -> {
                resultList.add(component)
            }
            is InputInfoComponent.TimePicker -> {
                resultList.add(component)
            }
            is InputInfoComponent.LocationInput, InputInfoComponent.Unknown -> {
                resultList.add(component)
            }
        }
    }
    // The components are the rebuilt list, never the caller's list.
    return EditInfoContent(
        title = title,
        btnText = btnText,
        components = resultList
    )
}
