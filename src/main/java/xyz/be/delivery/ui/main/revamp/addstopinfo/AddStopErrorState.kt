/*
 * Error state for adding stops: either Pending, or Data carrying the errors keyed by stop id.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

sealed interface AddStopErrorState {
    object Pending : AddStopErrorState
    data class Data(val data: Map<String, ErrorField>) : AddStopErrorState {
        val errors: Map<String, ErrorField> get() = data
        fun errors() = data
    }
}
