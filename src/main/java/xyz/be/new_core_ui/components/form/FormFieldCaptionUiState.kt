/*
 * Value holder for a field caption; the link URL and the count pair sit beside type, and both
 * counts default to zero.
 */
package xyz.be.new_core_ui.components.form

data class FormFieldCaptionUiState(
  val type: FormFieldCaptionType = FormFieldCaptionType.DEFAULT,
  val caption: String = "",
  val actionLinkUrl: String = "",
  val count: Int = 0,
  val maxCount: Int = 0
)
