/*
 * Listener for driver-rejection events, each carrying a TripRejectInfo payload.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface TransportTripRejectByDriverListener: EventListener<TripRejectInfo> {
}
