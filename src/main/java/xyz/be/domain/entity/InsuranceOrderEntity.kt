/*
 * Holds optional insurance details for an order; every field may be null.
 */
package xyz.be.domain.entity

data class InsuranceOrderEntity(
        val fee: Double?,
        val detailLink: String?,
        val claimLink: String?,
        val title: String?,
        val text: String?,
        val token: String?
)
