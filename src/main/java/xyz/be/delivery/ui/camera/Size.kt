/*
 * Immutable width and height pair, equal when both dimensions match and ordered by area.
 */
package xyz.be.delivery.ui.camera

class Size(val width: Int, val height: Int) : Comparable<Size> {

    override fun equals(o: Any?): Boolean {
        if (o == null) {
            return false
        }

        if (this === o) {
            return true
        }

        if (o is Size) {
            val size = o
            return width == size.width && height == size.height

        }
        return false
    }

    /**
     * Rotates width by 16 bits and XORs in height; for example, width 1 and height 2 give 65536
     * xor 2 = 65538.
     */
    override fun hashCode(): Int {
        @Suppress("KotlinConstantConditions")
        return height xor (width shl (Int.SIZE_BITS / 2) or (width ushr (Int.SIZE_BITS / 2)))
    }

    override fun toString(): String {
        return "${width}x${height}"
    }

    /**
     * Compares by area, so 640x480 and 480x640 compare as 0 even though they are not equal; in a
     * TreeSet they count as one entry.
     */
    override fun compareTo(another: Size): Int {
        return width * height - another.width * another.height
    }
}
