/*
 * Marks bulky packages read when any request has isBulkyPackage true; null counts as false.
 */
package xyz.be.delivery.ui.main

import xyz.be.model.DeliveryRequest

fun PadBookingModel.markAsReadBulky(
    requestList: List<DeliveryRequest>
) {
    if (requestList.any { it.isBulkyPackage == true }) {
        deliverySharedPref.setBulkyPackageUnread(false)
    }
}
