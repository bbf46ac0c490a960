/*
 * The cash-on-delivery limits for one stop: the highest and lowest amount the stop may collect,
 * and what remains of the order's COD cap. A negative remain means the stops together exceed it.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

data class CODTotal(
    val max: Long,
    val min: Long,
    val remain: Long
) {
    val remainAmount: Long get() = remain
}
