/*
 * Groups sizes by aspect ratio, with each group kept in a TreeSet sorted by area, smallest first.
 * add puts a size into the first existing ratio whose matchesSize accepts it; otherwise it creates
 * a new ratio from the size's own width and height.
 */
package xyz.be.delivery.ui.camera

import androidx.collection.ArrayMap
import java.util.SortedSet
import java.util.TreeSet

class SizeMap {
    private val ratioToSizes = ArrayMap<xyz.be.delivery.ui.camera.AspectRatio, SortedSet<xyz.be.delivery.ui.camera.Size>>()

    /**
     * Add a new [Size] to this collection.
     *
     * @param size The size to add.
     * @return `true` if it is added, `false` if it already exists and is not added.
     */
    fun add(size: xyz.be.delivery.ui.camera.Size): Boolean {
        for (ratio in ratioToSizes.keys) {
            if (ratio.matchesSize(size)) {
                val sizes = ratioToSizes[ratio] ?: return false
                // TreeSet.contains uses compareTo, so a size with the same area as one already in
                // the group is treated as present and not added.
                if (sizes.contains(size)) {
                    return false
                } else {
                    sizes.add(size)
                    return true
                }
            }
        }
		// Aspect ratio not found
		val sizes = TreeSet<xyz.be.delivery.ui.camera.Size>()
		sizes.add(size)
		// The new ratio key comes from AspectRatio.obtain with the size's width and height,
		// and its group starts with this one size.
		ratioToSizes[AspectRatio.obtain(size.width, size.height)] = sizes as SortedSet<xyz.be.delivery.ui.camera.Size>?
		return true
    }

    fun clear() {
        ratioToSizes.clear()
    }

    val isEmpty: Boolean
        get() = ratioToSizes.isEmpty()

    val ratios: MutableSet<xyz.be.delivery.ui.camera.AspectRatio>
        get() = ratioToSizes.keys

    fun remove(ratio: xyz.be.delivery.ui.camera.AspectRatio) {
        ratioToSizes.remove(ratio)
    }

    /**
     * @param ratio The desired [AspectRatio].
     * @return All the sizes that have the same aspect ratio, or null if there are none.
     */
    fun getSizes(ratio: xyz.be.delivery.ui.camera.AspectRatio): SortedSet<xyz.be.delivery.ui.camera.Size>? {
        // Null when no size with that ratio was added, or after the ratio has been removed or the
        // map cleared.
        return ratioToSizes[ratio]
    }
}
