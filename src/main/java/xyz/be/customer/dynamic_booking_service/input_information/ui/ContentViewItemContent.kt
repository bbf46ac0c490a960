/*
 * Builds the per-index item content for a lazy list of InputInfoComponent entries. Given the item
 * list and two callbacks, it returns a composable lambda that reads items[index] and picks a view
 * by the component's subtype. Every view gets onChange, and only ImageUploader also receives
 * onImageChange. The index must lie within the list, because it is read directly with no bounds
 * check.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent

// Renders the input view matching the component at the given index.
private val ContentViewItemContent: (
    List<InputInfoComponent>,
    (Any?) -> Unit,
    (Any?) -> Unit,
) -> @Composable LazyItemScope.(Int) -> Unit = { items, onChange, onImageChange ->
    { index ->
        when (val it = items[index]) {
            is InputInfoComponent.LocationInput -> LocationInputView(it, onChange)
            is InputInfoComponent.TextInput -> TextInput(it, onChange)
            is InputInfoComponent.SingleSelection -> SingleSelection(it, onChange)
            is InputInfoComponent.MultipleSelection -> MultipleSelection(it, onChange)
            is InputInfoComponent.DatePicker -> DatePicker(it, onChange)
            is InputInfoComponent.TimePicker -> TimePicker(it, onChange)
            is InputInfoComponent.DateTimePicker -> DateTimePicker(it, onChange)
            is InputInfoComponent.ImageUploader -> ImageUploader(it, onChange, onImageChange)
            // Unknown, and any subtype not matched above, composes nothing, so that item takes an
            // empty slot in the list.
            InputInfoComponent.Unknown -> {}
            else -> {}
        }
    }
}
