/*
 * Contract for logging a named event with parameters at a TrackLevel.
 */
package xyz.be.core.tracking

interface InternalTracker {
  fun logEvent(eventName: String, params: Map<String, Any>, level: TrackLevel)
}
