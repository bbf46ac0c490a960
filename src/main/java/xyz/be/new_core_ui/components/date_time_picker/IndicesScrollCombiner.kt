/*
 * Joins the centered index pair with the scrolling flag, which gives the element type that
 * ScrollingFilterFlow takes in.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * Combines the centered [Pair] of indices and scrolling flag into a single [Pair].
 */
class IndicesScrollCombiner {
    suspend fun combine(centered: Pair<Int, Int>, scrolling: Boolean): Pair<Pair<Int, Int>, Boolean> =
        centered to scrolling
}
