/*
 * Ignores its first argument and always returns the second one.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * Returns the second of its two arguments.
 */
object SecondSelector : (Int, Int) -> Int {
    override fun invoke(first: Int, second: Int): Int = second
}
