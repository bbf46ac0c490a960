/*
 * Loading, Error, or Success with one star-projected list; Error carries no cause.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class PadHomeMainFlowState {
    object Loading : PadHomeMainFlowState()
    data class Success(val list: List<*>) : PadHomeMainFlowState()
    object Error : PadHomeMainFlowState()
}
