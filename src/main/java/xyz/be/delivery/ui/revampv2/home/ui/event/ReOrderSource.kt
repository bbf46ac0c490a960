/*
 * Pairs the kind of a reorder source with an integer index.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

data class ReOrderSource(
    val type: ReOrderSourceType,
    val index: Int
)
