/*
 * Holds one step of an order status progress display, including whether it has already animated.
 */
package xyz.be.delivery.ui.placing.ui

data class OrderStatusProgress(
  val name: Int,
  val icon: Int,
  val selected: Boolean,
  val value: Int = 0,
  val hasAnimated: Boolean
)
