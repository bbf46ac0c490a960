/*
 * Returns true when the receiver list of stages contains the given stage.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

internal val OnChallengeTrackingCurrent : (List<Int>.(Int) -> Boolean) = { stage ->
    contains(stage)
}
