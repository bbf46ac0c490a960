/*
 * Renders one lazy-list row: it looks up the component at the given index and dispatches on its
 * subtype to the matching show function. The change callback goes to every input, and the image
 * click callback goes only to image uploaders.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent

/**
 * Item content of the component list: shows the matching input for each component.
 */
class ContentViewItemsContent(
  private val components: List<InputInfoComponent>,
  private val onComponentChange: Function1<InputInfoComponent, Unit>,
  private val onImageClick: Function1<InputInfoComponent, Unit>
) {
  @Composable
  operator fun invoke(
    items: LazyItemScope,
    index: Int
  ) {
    // Index must lie within components or the lookup throws; the else branch makes any other
    // subtype render nothing.
    when (val component = components[index]) {
      is InputInfoComponent.DatePicker -> DatePicker(component, onComponentChange)
      is InputInfoComponent.DateTimePicker -> DateTimePicker(component, onComponentChange)
      is InputInfoComponent.ImageUploader -> ImageUploader(component, onComponentChange, onImageClick)
      is InputInfoComponent.MultipleSelection -> MultipleSelection(component, onComponentChange)
      is InputInfoComponent.SingleSelection -> SingleSelection(component, onComponentChange)
      is InputInfoComponent.TextInput -> TextInput(component, onComponentChange)
      is InputInfoComponent.TimePicker -> TimePicker(component, onComponentChange)
      // Location input and unknown components render nothing.
      is InputInfoComponent.LocationInput -> {
      }
      // Unknown is matched by equality, without is, since it is a single object.
      InputInfoComponent.Unknown -> {
      }
      else -> {
      }
    }
  }
}
