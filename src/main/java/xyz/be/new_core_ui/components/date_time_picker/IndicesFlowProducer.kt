/*
 * Reads the two Compose states into one index pair on each call, the first value from centered and
 * the second from scroll.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * Produces a [Pair] of the current values of the two index states.
 */
class IndicesFlowProducer(
    private val centered: androidx.compose.runtime.State<Int>,
    private val scroll: androidx.compose.runtime.State<Int>
) : () -> Pair<Int, Int> {
    override fun invoke(): Pair<Int, Int> = centered.value to scroll.value
}
