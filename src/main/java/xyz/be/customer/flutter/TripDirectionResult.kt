/*
 * The route that the native map draws: one path per separated polyline section of the direction
 * answer, each a list of locations in driving order.
 */
package xyz.be.customer.flutter

import xyz.be.utils.extype.BeLocation

class TripDirectionResult(val paths: List<Path>) {
    class Path(val locations: List<BeLocation>)
}
