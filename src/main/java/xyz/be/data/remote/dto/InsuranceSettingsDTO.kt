/*
 * Plain data holder for insurance settings; every field may be null.
 */
package xyz.be.data.remote.dto

data class InsuranceSettingsDTO(
    val maximumOrdersInsuranceOptIn: Int?,
    val intervalDaysInsuranceOptIn: Double?,
    val enableInsurance: Int?
)
