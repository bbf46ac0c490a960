/*
 * Builds the per-index item content for a lazy list of InputInfoComponent entries. Given the item
 * list and two callbacks, it returns a composable lambda that reads items[index] and picks a view
 * by the component's subtype. Every view gets onChange, and only ImageUploaderView also receives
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
            is InputInfoComponent.TextInput -> TextInputView(it, onChange)
            is InputInfoComponent.SingleSelection -> SingleSelectionView(it, onChange)
            is InputInfoComponent.MultipleSelection -> MultipleSelectionView(it, onChange)
            is InputInfoComponent.DatePicker -> DatePickerView(it, onChange)
            is InputInfoComponent.TimePicker -> TimePickerView(it, onChange)
            is InputInfoComponent.DateTimePicker -> DateTimePickerView(it, onChange)
            is InputInfoComponent.ImageUploader -> ImageUploaderView(it, onChange, onImageChange)
            // Unknown, and any subtype not matched above, composes nothing, so that item takes an
            // empty slot in the list.
            InputInfoComponent.Unknown -> {}
            else -> {}
        }
    }
}
