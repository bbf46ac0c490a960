/*
 * Listener for trip-end events, which carry no payload (Unit).
 */
package xyz.be.core

import xyz.be.common.EventListener

interface TransportTripEndListener: EventListener<Unit> {
}
