/*
 * Holds one service shortcut's display data; the pick-up and drop-off icons are Int values, and
 * the rating is a String.
 */
package xyz.be.customer.newHome.viewHolders.compose

data class ServiceShortcut(
	val title: String,
	val tileBoldText: String,
	val iconUrl: String,
	val pickUpContent: String,
	val pickUpIcon: Int,
	val dropOffContent: String,
	val dropOffIcon: Int,
	val rating: String
)
