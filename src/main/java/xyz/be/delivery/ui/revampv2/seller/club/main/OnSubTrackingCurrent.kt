/*
 * Reports whether the receiver list of stages holds the given stage.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

internal val OnSubTrackingCurrent : (List<Int>.(Int) -> Boolean) = { stage ->
    contains(stage)
}
