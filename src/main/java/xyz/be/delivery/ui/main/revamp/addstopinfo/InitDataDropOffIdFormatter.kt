/*
 * Builds init-data drop-off ids from a zero-based index, in the same "d:N" form as
 * DropOffIdFormatter.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

/**
 * The init data collection defines "d:0" for first drop-off, and "d:1" for the 2nd drop-off
 */
internal object InitDataDropOffIdFormatter {
    fun format(index: Int) = "d:$index"
}
