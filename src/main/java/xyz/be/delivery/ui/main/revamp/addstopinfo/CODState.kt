/*
 * The COD total for the screen, either loaded or still pending.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

sealed interface CODState {
    data class Data(val data: CODTotal) : CODState {
        val total: CODTotal get() = data
        fun codTotal() = data
    }
    object Pending : CODState
}
