/*
 * Value holder for a form field label; the link's text and URL are separate strings stored next to
 * the label type.
 */
package xyz.be.new_core_ui.components.form

data class FormFieldLabelUiState(
  val size: FormFieldLabelSize = FormFieldLabelSize.REGULAR,
  val type: FormFieldLabelType = FormFieldLabelType.DEFAULT,
  val label: String = "",
  val actionLinkLabel: String = "",
  val actionLinkUrl: String = ""
)
