/*
 * Immutable holder for an optional list of untyped subscription entries.
 */
package xyz.be.data.remote.dto

data class SubscriptionTierDTO(
    val subscriptions: List<Any?>?
)
