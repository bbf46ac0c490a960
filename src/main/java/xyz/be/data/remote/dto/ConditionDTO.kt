/*
 * Carries one condition's type, titles, link, text and description lines, all nullable.
 */
package xyz.be.data.remote.dto

data class ConditionDTO(
    val conditionType: Int?,
    val conditionTitle: String?,
    val link: String?,
    val text: String?,
    val mainTitle: String?,
    val mainDescription: List<MainDescriptionItemDTO>?
)
