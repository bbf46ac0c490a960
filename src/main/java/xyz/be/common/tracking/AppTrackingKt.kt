/*
 * Global registry of trackers keyed by integer type, which also remembers in defaultType the last
 * type registered as default.
 */
@file:JvmName("AppTrackingKt")

package xyz.be.common.tracking

val trackers: Map<Int, AppTracker>
    get() = _trackers

fun register(type: Int, tracker: AppTracker, isDefault: Boolean = false) {
    if (isDefault) {
        defaultType = type
    }
    _trackers[type] = tracker
}

private val _trackers: MutableMap<Int, AppTracker> = mutableMapOf()

/**
 * Stays -1 until some register call passes isDefault as true.
 */
var defaultType: Int = -1
    private set
