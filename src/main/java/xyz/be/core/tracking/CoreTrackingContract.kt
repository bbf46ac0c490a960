/*
 * Extension helpers on BeAppTracking: the user id and location come from casting its current
 * tracker to AppTrackContextProvider, and events go either to the current tracker or to one
 * fetched by id.
 */
package xyz.be.core.tracking

import xyz.be.common.tracking.BeAppTracking
import xyz.be.utils.extype.BeLocation

/**
 * The as cast throws when currentTracker is null or does not implement AppTrackContextProvider,
 * and both properties below inherit that precondition.
 */
fun BeAppTracking.asContextProvider() = currentTracker as AppTrackContextProvider

val BeAppTracking.trackingUserId: String get() = asContextProvider().getUserId()

val BeAppTracking.trackingLocation: BeLocation get() = asContextProvider().getLocation()

fun BeAppTracking.trackEvent(eventName: String, params: Map<String, Any>) {
    // With no current tracker, the event is dropped silently.
    currentTracker?.track(eventName, params)
}

// Sends the event only to the tracker registered under id 1
fun BeAppTracking.trackEventOnTracker1(eventName: String, params: Map<String, Any>) {
    // If getTracker returns null for this id, nothing is sent.
    getTracker(1)?.track(eventName, params)
}

// Sends the event only to the tracker registered under id 2
fun BeAppTracking.trackEventOnTracker2(eventName: String, params: Map<String, Any>) {
    getTracker(2)?.track(eventName, params)
}

/** Sends the event to the default tracker, like trackEvent. */
fun BeAppTracking.logEvent(eventName: String, params: Map<String, Any>) = trackEvent(eventName, params)

/** Sends the event to the CleverTap tracker, registered under id 2. */
fun trackCleverTapEvent(tracking: BeAppTracking, eventName: String, params: Map<String, Any>) =
    tracking.trackEventOnTracker2(eventName, params)

/** Sends the event to the AppsFlyer tracker, registered under id 1. */
fun trackAppsFlyerEvent(tracking: BeAppTracking, eventName: String, params: Map<String, Any>) =
    tracking.trackEventOnTracker1(eventName, params)
