/*
 * Checks membership: true when the given stage is in the receiver list.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

internal val OnShopClubTrackingData : (List<Int>.(Int) -> Boolean) = { stage ->
    contains(stage)
}
