/*
 * Pairs an optional subscription id with an optional coupon id.
 */
package xyz.be.core

data class SubscriptionInfo(
    val subscriptionId: Long?,
    val couponId: Long?
)
