/*
 * Specializes EventListener to TripDriverLocation, a type resolved within this package.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface TransportTripDriverLocationListener : EventListener<TripDriverLocation>
