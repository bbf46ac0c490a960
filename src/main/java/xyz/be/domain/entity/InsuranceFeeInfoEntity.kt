/*
 * Pairs a provider's Long id with its insurance fee as Double.
 */
package xyz.be.domain.entity

data class InsuranceFeeInfoEntity(
    val providerId: Long,
    val insuranceFee: Double
)
