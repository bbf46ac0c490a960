/*
 * Links an account to a promotion and its discount charges, all as nullable Longs.
 */
package xyz.be.data.remote.dto

data class BestPromotion(
    val accountId: Long?,
    val promotionId: Long?,
    val discountCharges: Long?
)
