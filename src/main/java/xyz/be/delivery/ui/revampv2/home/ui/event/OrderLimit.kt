/*
 * A PadHomeEvent raised when a new order is blocked by the order limit; it carries the limit
 * configuration whose texts fill the warning popup.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

data class OrderLimit(val config: OrderLimitConfig) : PadHomeEvent()
