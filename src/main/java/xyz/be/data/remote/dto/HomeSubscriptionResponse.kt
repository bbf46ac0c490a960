/*
 * Carries one subscription offer with its title, images, current and pre-discount prices,
 * deeplink, priority and group title; every property may be null, so callers must handle each one
 * missing.
 */
package xyz.be.data.remote.dto

data class HomeSubscriptionResponse(
    val subId: Long?,
    val title: String?,
    val description: String?,
    val subImageUrl: String?,
    val backgroundImageUrl: String?,
    val price: Long?,
    val priceBeforeDiscount: Long?,
    val deeplink: String?,
    val priority: Int?,
    val groupTitle: String?,
)
