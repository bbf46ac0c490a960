/*
 * Error state for adding stops: either Pending, or Data carrying an untyped map.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

sealed interface AddStopErrorState {
    object Pending : AddStopErrorState
    data class Data(val data: Map<*, *>) : AddStopErrorState {
        val errors: Map<*, *> get() = data
        fun errors() = data
    }
}
