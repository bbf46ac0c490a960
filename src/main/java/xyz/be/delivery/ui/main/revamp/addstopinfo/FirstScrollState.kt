/*
 * Sealed state that is either None or an Execute carrying a stopId and an index.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

sealed interface FirstScrollState {
    object None : FirstScrollState
    data class Execute(val stopId: String, val index: Int) : FirstScrollState
}
