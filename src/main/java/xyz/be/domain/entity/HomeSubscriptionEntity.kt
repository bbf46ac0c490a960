/*
 * Subscription offer with prices as Long, a priority and a group title; a plain class whose fields
 * are non-null.
 */
package xyz.be.domain.entity

class HomeSubscriptionEntity(
	val subId: Long,
	val title: String,
	val description: String,
	val subImageUrl: String,
	val backgroundImageUrl: String,
	val price: Long,
	val priceBeforeDiscount: Long,
	val deeplink: String,
	val priority: Int,
	val groupTitle: String
)
