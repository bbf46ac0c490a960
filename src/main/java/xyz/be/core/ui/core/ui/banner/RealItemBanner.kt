/*
 * Presents a banner list to a carousel as a long virtual sequence, repeating each entry 100000
 * times when there are two or more. Virtual positions map back to real entries by modulo.
 * Scrolling starts in the middle of the sequence, so the user can move either way.
 */
package xyz.be.core.ui.core.ui.banner

import kotlin.math.min

class RealItemBanner<T : BannerUIModel>(private val list: List<T>) {

    fun getStartPosition(): Int {
        // With 3 entries, the virtual count is 300000 and the start is 150000. That maps to the
        // first entry, because half the count is a multiple of the list size.
        return if (list.size > 1) getFakeCount() / 2 else 0
    }

    fun getItems(): List<T> {
        return list
    }

    fun getNextPosition(fakePos: Int): Int {
        return if (fakePos < getFakeCount() - 1 && fakePos > list.size) {
            fakePos + 1
        } else {
            getStartPosition()
        }
    }

    // Maps a position in the endless carousel back to an entry of the real list
    fun getItem(fakeIndex: Int): T {
        // This equals fakeIndex modulo the size. With 3 entries, index 5 gives 6 % 3 = 0, which
        // becomes 3, so the result is list[2]. An empty list makes the modulo throw
        // ArithmeticException.
        val startIndex = fakeIndex + 1
        var index = startIndex % list.size


        if (index == 0) {
            index = list.size
        }
        return list[index - 1]
    }

    /**
     * Uses the same wrap-around mapping as getItem but returns the real index instead of the
     * entry.
     */
    fun getRealIndex(fakeIndex: Int): Int {
        val startIndex = fakeIndex + 1
        var index = startIndex % list.size
        if (index == 0) {
            index = list.size
        }
        return index - 1
    }

    // Virtual item count that lets the carousel scroll as if it were endless
    fun getFakeCount(): Int {
        if (list.size == 1) {
            return 1
        } else if (list.isEmpty()) return 0

        return min(Integer.MAX_VALUE, list.size * 100000)
    }

    /**
     * Two instances are equal when their lists hold equal entries in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealItemBanner<*>) return false

        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        return list.hashCode()
    }


    override fun toString(): String {
        return "RealItemBanner(list=$list)"
    }
}
