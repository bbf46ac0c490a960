/*
 * Returns true only if the receiver list includes the given stage number.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

internal val OnPromotionTrackingCurrent : (List<Int>.(Int) -> Boolean) = { stage ->
    contains(stage)
}
