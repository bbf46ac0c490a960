/*
 * Result of resolving a suggested location into a delivery request: the filled request, or the
 * error text and code of the failed place lookup.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.model.DeliveryRequest

sealed class FetchLocation {
    data class Success(val fetchedLocation: DeliveryRequest) : FetchLocation()
    data class Error(val errorMessage: String, val errorCode: String) : FetchLocation()
}
