/*
 * Loading, Success holding a PadHomeParallel, or Error that keeps the failing Throwable.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class PadHomeParallelState {
    object Loading : PadHomeParallelState()
    data class Success(val data: PadHomeParallel) : PadHomeParallelState()
    data class Error(val throwable: Throwable) : PadHomeParallelState()
}
