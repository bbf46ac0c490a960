/*
 * Supplies the name that ImlFireBaseTracking attaches to events as screen_name.
 */
package xyz.be.core.tracking

interface TrackingView {
  val name: String
}
