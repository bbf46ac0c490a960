/*
 * Service list UI state: either None or a ServiceView holding mixed, nullable items.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

sealed class ListServiceState{

    object None : ListServiceState()

    data class ServiceView(val data :List<ServiceModel>) : ListServiceState()

}
