/*
 * Pairs an integer rank with a non-null list of untyped subscriptions.
 */
package xyz.be.data.remote.dto

data class SubscriptionTierItem(
    val rank: Int,
    val subscriptions: List<Any?>
)
