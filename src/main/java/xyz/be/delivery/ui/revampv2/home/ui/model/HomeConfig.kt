/*
 * Options for opening the home screen, every one defaulted so callers set only what differs.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.revampv2.home.ui.event.ReOrderSource
import xyz.be.delivery.ui.revampv2.home.ui.event.ReOrderSourceType

/**
 * The default source is UNKNOWN at index 0, the default service type is the NORMAL id, and
 * openAtFirstTime defaults to Pair(true, 0).
 */
data class HomeConfig(
    val orderId: Int? = null,
    val fromHistory: Boolean = false,
    val forceManualService: Boolean = false,
    val openSearch: Boolean = false,
    val serviceType: Int = PadServiceType.NORMAL.id,
    val isSender: Boolean = true,
    val source: ReOrderSource = ReOrderSource(ReOrderSourceType.UNKNOWN, 0),
    val draftOrderCode: String? = null,
    val bookReturnId: Int? = null,
    // (handled, trip id): whether the in-trip check is done (or not asked for yet: the launch arms it through
    // checkActiveOrders), and the trip to open.
    val initTrip: Pair<Boolean, Int> = Pair(true, 0),
    // (opened, trip id): the trip that the in-trip check chose, which the home opens when it shows.
    val openAtFirstTime: Pair<Boolean, Int> = Pair(true, 0)
)
