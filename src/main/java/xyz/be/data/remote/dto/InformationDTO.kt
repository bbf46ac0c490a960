/*
 * Carries headline, title, label, sections and selected or unselected messages, plus an optional
 * SMS preview; the nested SmsPreviewNetworkDTO and every other property may be null.
 */
package xyz.be.data.remote.dto

data class InformationDTO(
    val backgroundImage: String?,
    val disableGift: Boolean?,
    val headline: String?,
    val sections: List<Any>?,
    val title: String?,
    val label: String?,
    val msgSelected: String?,
    val msgUnselected: String?,
    val smsPreview: SmsPreviewNetworkDTO?
)
