/*
 * Loading, Error, or Success with the home session names; Error carries no cause.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class PadHomeMainFlowState {
    object Loading : PadHomeMainFlowState()
    data class Success(val sessions: List<String>) : PadHomeMainFlowState()
    object Error : PadHomeMainFlowState()
}
