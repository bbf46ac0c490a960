/*
 * Listener for no-driver events, each delivering a TripNoDriverInfo payload.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface TransportTripNoDriverListener : EventListener<TripNoDriverInfo> {
}
