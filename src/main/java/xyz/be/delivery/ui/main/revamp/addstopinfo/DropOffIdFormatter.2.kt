/*
 * Formats a receiver index as a drop-off id, so 2 becomes "d:2".
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal object DropOffIdFormatter : (Int) -> String {
    fun formatDropOffId(i: Int) = "d:$i"

    override fun invoke(p1: Int) = formatDropOffId(p1)
}
