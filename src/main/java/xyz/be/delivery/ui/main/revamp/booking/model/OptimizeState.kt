/*
 * Result of a route optimization: none yet, the optimized data, or the error that was thrown.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

sealed interface OptimizeState {
    object None : OptimizeState
    data class Success(val data: OptimizeData) : OptimizeState
    data class Error(val throwable: Throwable) : OptimizeState
}
