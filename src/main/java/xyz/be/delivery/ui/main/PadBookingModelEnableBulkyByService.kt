/*
 * Selects the gift configuration for one service from a per-service result and pairs it with that
 * service type inside Success.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.booking.model.UpdatePriceInfo
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftByService
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService

internal fun enableBulkyByService(
    enableGiftByService: EnableGiftByService,
    serviceType: PadServiceType,
    priceInfo: UpdatePriceInfo?
): EnableGiftService {
    // A result other than Success gives None, and so does a Success map that has no entry for
    // serviceType.
    return when(enableGiftByService) {
        is EnableGiftByService.Success -> {
            // Looks up this service's configuration, e.g. a Success map holding only another
            // service type gives null here and leads to None.
            val serviceConfig = enableGiftByService.data[serviceType]
            if (serviceConfig != null)
                EnableGiftService.Success(serviceType to serviceConfig)
            else
                EnableGiftService.None
        }
        else -> EnableGiftService.None
    }
}
