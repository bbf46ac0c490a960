/*
 * Severity levels passed to InternalTracker.logEvent, declared from CRITICAL to DEBUG.
 */
package xyz.be.core.tracking

enum class TrackLevel {
  CRITICAL,
  ERROR,
  WARNING,
  PERFORMANCE,
  TRACE,
  INFO,
  DEBUG,
}
