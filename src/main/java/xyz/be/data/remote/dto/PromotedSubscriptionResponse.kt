/*
 * Holds promoted subscriptions as an untyped list; each Subscription field, including discount, is
 * nullable.
 */
package xyz.be.data.remote.dto

data class PromotedSubscriptionResponse(
    val subscriptions: List<*>?
) {
    data class Subscription(
        val icon: String?,
        val title: String?,
        val subId: String?,
        val message: String?,
        val discount: Long?
    )
}
