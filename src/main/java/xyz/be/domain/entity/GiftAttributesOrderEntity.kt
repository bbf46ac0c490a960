/*
 * Gift options on an order: anonymity flag, note and theme, all nullable.
 */
package xyz.be.domain.entity

data class GiftAttributesOrderEntity(
	val isAnonymous: Boolean?,
	val note: String?,
	val theme: ThemeEntity?
)
