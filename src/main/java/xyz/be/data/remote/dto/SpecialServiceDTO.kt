/*
 * Holds one special service entry; every field is nullable, including the three disable flags kept
 * as strings.
 */
package xyz.be.data.remote.dto

data class SpecialServiceDTO(
    val disableByGift: String?,
    val description: String?,
    val disableByCod: String?,
    val disableByService: String?,
    val icon: String?,
    val information: InformationDTO?,
    val isEnabled: Boolean?,
    val useSms: Boolean?,
    val title: String?,
    val type: Int?,
    val rule: RuleDTO?
)
