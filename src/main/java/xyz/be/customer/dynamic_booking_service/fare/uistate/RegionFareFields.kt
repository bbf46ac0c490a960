/*
 * The names the fare screen reads a region's info and price trend by.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

import xyz.be.customer.home.models.Region
import xyz.be.customer.home.models.TrendType

val Region.infoTitle: String? get() = getInfoTitle()

val Region.infoText: String? get() = getInfoText()

val Region.priceTrend: TrendType get() = getPriceTrend()
