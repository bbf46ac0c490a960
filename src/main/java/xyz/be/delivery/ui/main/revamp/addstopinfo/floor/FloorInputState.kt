/*
 * The floor dialog's input: Being until the stop's current floor is set, then Success holding it.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.floor

sealed interface FloorInputState {
    object Being : FloorInputState
    data class Success(val data: FloorInput) : FloorInputState
}

data class FloorInput(val value: String)
