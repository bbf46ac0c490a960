/*
 * Either loading or holding a MenusLiveTrackingResponse; this set has no error case.
 */
package xyz.be.delivery.ui.placing.model

import xyz.be.model.remote.response.MenusLiveTrackingResponse

sealed interface DeliveryTrackingState{
    object Loading:DeliveryTrackingState
    data class Data(val data: MenusLiveTrackingResponse) : DeliveryTrackingState
}
