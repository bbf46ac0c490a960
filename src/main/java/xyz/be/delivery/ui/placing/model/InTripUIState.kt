/*
 * In-trip UI signals: nothing, show a redispatch notice at a given time, or navigate with a status
 * and refund texts.
 */
package xyz.be.delivery.ui.placing.model

sealed interface InTripUIState {

    object None: InTripUIState

    data class ShowRedispatchNotificationView(val timeOfShowRedispatchNotification: Long) :
        InTripUIState

    data class NavigateToScreen(
        val status: Int,
        val refundTitleMakeUp: String,
        val refundMessageMakeUp: String
    ) :
        InTripUIState
}
