/*
 * Either no input yet (Empty) or a DeliveryRequest wrapped in Success.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

import xyz.be.model.DeliveryRequest

sealed class PadHomeInputModel {
    object Empty : PadHomeInputModel()
    data class Success(val data: DeliveryRequest) : PadHomeInputModel() {
        val request: DeliveryRequest get() = data
    }
}
