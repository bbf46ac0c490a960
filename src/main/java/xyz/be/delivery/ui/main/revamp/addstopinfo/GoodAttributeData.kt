/*
 * Pairs an untyped list of items with a single integer fee.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

data class GoodAttributeData(
    val list: List<Any>,
    val fee: Int
)
