/*
 * Binds a fixed delivery request to a callback and returns a no-argument action for click
 * handlers.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

private fun MainContentViewClick(
    function: (DeliveryRequest) -> Unit,
    deliveryRequest: DeliveryRequest,
    ): () -> Unit {
    return {
        function(deliveryRequest)
    }
}
