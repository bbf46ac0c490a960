/*
 * Carries an order's insurance fee, detail and claim links, texts and token, all nullable.
 */
package xyz.be.data.remote.dto

data class InsuranceOrderDTO(
    val fee: Double?,
    val detailLink: String?,
    val claimLink: String?,
    val title: String?,
    val text: String?,
    val token: String?
)
