/*
 * Function object returning a copy of the request with isCheckFavorite inverted; applying it twice
 * restores the original value.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal object ToggleFavoriteLambda : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(request: DeliveryRequest): DeliveryRequest =
        request.copy(isCheckFavorite = !request.isCheckFavorite)
}
