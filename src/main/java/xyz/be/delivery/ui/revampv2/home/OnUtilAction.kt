/*
 * Turns a tap on a home utility item into view-model events. A TrackingSelectService event always
 * goes out first, then the item's serviceType picks the delivery form, the seller club flow or a
 * deep link.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.event.OpenDeepLink
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenDeliForm
import xyz.be.delivery.ui.revampv2.home.ui.event.TrackingSelectService
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilityItem

internal suspend fun PadHomeViewModel.onUtilAction(
    item: PadHomeUtilityItem, `$this`: PadHomeViewModel
) {
    val serviceType = item.serviceType
    `$this`.events.emit(
        TrackingSelectService(
            serviceType, item.title.orEmpty()
        )
    )

    // Any serviceType other than the two literal keys falls through to a deep link, and a null
    // deeplink is sent as an empty string.
    when (serviceType) {
        "delivery_form" -> `$this`.events
            .emit(OpenDeliForm(item.title.orEmpty()))

        "seller_club" -> {
            `$this`.openSellerClub(item)
            `$this`.refreshCounter.value += 1
        }

        else -> `$this`.events
            .emit(OpenDeepLink(item.deeplink.orEmpty()))
    }
}
