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
    item: PadHomeUtilityItem, viewModel: PadHomeViewModel
) {
    val serviceType = item.serviceType
    viewModel.events.emit(
        TrackingSelectService(
            serviceType, item.title.orEmpty()
        )
    )

    // Any serviceType other than the two literal keys falls through to a deep link, and a null
    // deeplink is sent as an empty string.
    when (serviceType) {
        "delivery_form" -> viewModel.events
            .emit(OpenDeliForm(item.title.orEmpty()))

        "seller_club" -> {
            viewModel.openSellerClub(item)
            viewModel.refreshCounter.value += 1
        }

        else -> viewModel.events
            .emit(OpenDeepLink(item.deeplink.orEmpty()))
    }
}
