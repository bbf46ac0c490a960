/*
 * Holds either the service model to show or no service at all.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

sealed class ServiceDisplayFirstTimeState {
    data class Success(val data: ServiceModel) : ServiceDisplayFirstTimeState()
    object None : ServiceDisplayFirstTimeState()
}
