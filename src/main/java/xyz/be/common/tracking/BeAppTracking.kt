/*
 * Looks trackers up in the shared registry; currentTracker is null while no tracker is registered
 * under defaultType.
 */
package xyz.be.common.tracking

object BeAppTracking {

    val currentTracker: AppTracker?
        get() = trackers[defaultType]

    fun getTracker(type: Int): AppTracker? {
        return trackers[type]
    }
}
