/*
 * Timing of the loading icon of BeButton: the rotation step value that the animation holds at
 * each point of one cycle. progressStep2 moves one step every 100 ms through the eight steps of a
 * full turn, so the bars icon turns 45 degrees at a time, once around every 800 ms.
 */
package xyz.be.new_core_ui.components.button

internal class ProgressKeyframe(val value: Float, val timestamp: Int)

internal class ProgressSteps(val durationMls: Int, val steps: List<ProgressKeyframe>)

internal val progressStep2 = ProgressSteps(
    durationMls = 800,
    steps = (0..7).map { ProgressKeyframe(value = it.toFloat(), timestamp = it * 100) }
)
