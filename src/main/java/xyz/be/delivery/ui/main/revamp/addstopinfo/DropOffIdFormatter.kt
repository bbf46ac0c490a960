/*
 * Builds drop-off ids from a zero-based index, so index 2 gives "d:2".
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

/**
 * The drop-offs are defined as "d:0", "d:1", ...
 */
internal object DropOffIdFormatter : (Int) -> String {
    fun formatDropOffId(i: Int) = "d:$i"

    override fun invoke(p1: Int) = formatDropOffId(p1)
}
