/*
 * Tests whether the given stage appears in the receiver list of stage numbers.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

internal val OnOtherSubTrackingCurrent : (List<Int>.(Int) -> Boolean) = { stage ->
    contains(stage)
}
