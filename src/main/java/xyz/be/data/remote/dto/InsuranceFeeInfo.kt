/*
 * A plain class, not a data class, pairing a provider id with its fee, so it has no generated
 * equals or copy.
 */
package xyz.be.data.remote.dto

class InsuranceFeeInfo(
    val providerId: Long,
    val insuranceFee: Double
)
