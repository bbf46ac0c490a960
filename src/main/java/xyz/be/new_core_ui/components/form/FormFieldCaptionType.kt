/*
 * Caption kinds that FormFieldCaptionUiState.type can hold; DEFAULT unless set.
 */
package xyz.be.new_core_ui.components.form

enum class FormFieldCaptionType {
  DEFAULT,
  SUCCESS,
  WARNING,
  ERROR,
  ACTION_LINK,
  COUNT
}
