/*
 * Binds EventListener to Unit; the interface name alone identifies this signal.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface InTripInvoiceRideEndListener : EventListener<Unit>
