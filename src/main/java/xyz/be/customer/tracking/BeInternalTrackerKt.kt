/*
 * Converts numeric codes to core TrackLevel and TrackLevel to BeTrackingLevel, and adds a helper
 * that logs the splash-screen error dialog through any InternalTracker.
 */
@file:JvmName("BeInternalTrackerKt")

package xyz.be.customer.tracking

import xyz.be.core.tracking.InternalTracker
import xyz.be.core.tracking.TrackLevel
import xyz.be.tracking.BeTrackingLevel

/**
 * Any code outside 1..6, such as 0 or 7, falls back to DEBUG.
 */
fun Int.toTrackLevel(): TrackLevel = when (this) {
    1 -> TrackLevel.CRITICAL
    2 -> TrackLevel.ERROR
    3 -> TrackLevel.WARNING
    4 -> TrackLevel.PERFORMANCE
    5 -> TrackLevel.TRACE
    6 -> TrackLevel.INFO
    else -> TrackLevel.DEBUG
}

internal fun TrackLevel.toBeTrackingLevel(): BeTrackingLevel = when (this) {
    TrackLevel.CRITICAL -> BeTrackingLevel.CRITICAL
    TrackLevel.ERROR -> BeTrackingLevel.ERROR
    TrackLevel.WARNING -> BeTrackingLevel.WARNING
    TrackLevel.INFO -> BeTrackingLevel.INFO
    TrackLevel.PERFORMANCE -> BeTrackingLevel.PERFORMANCE
    TrackLevel.TRACE -> BeTrackingLevel.TRACE
    TrackLevel.DEBUG -> BeTrackingLevel.DEBUG
}

/**
 * It is logged at ERROR, so BeInternalTracker forwards it as BeTrackingLevel.ERROR.
 */
fun InternalTracker.trackSplashErrorDialog(reason: String) {
    logEvent(
        eventName = "customer.splash_screen.error_dialog",
        params = mapOf("reason" to reason),
        level = TrackLevel.ERROR
    )
}
