/*
 * One benefit line of an insurance package.
 */
package xyz.be.data.remote.dto

data class InsuranceBenefitDTO(
    val key: String?,
    val value: String?,
    val subvalue: String?
)
