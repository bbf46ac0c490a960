/*
 * Unit-typed EventListener giving trip status changes their own type.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface TransportTripChangeStatusListener : EventListener<Unit>
