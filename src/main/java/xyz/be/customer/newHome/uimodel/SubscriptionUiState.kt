/*
 * Immutable display data for one subscription offer, with preformatted price strings and a
 * deeplink.
 */
package xyz.be.customer.newHome.uimodel

data class SubscriptionUiState(
    val id: Long,
    val title: String,
    val description: String,
    val price: String,
    val oldPrice: String,
    val iconUrl: String,
    val backgroundUrl: String,
    val deeplink: String,
    val groupTitle: String,
)
