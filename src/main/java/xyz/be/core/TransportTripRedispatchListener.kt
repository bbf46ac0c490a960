/*
 * Listener for redispatch events; the Unit type means no payload.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface TransportTripRedispatchListener: EventListener<Unit> {
}
