/*
 * Listener for invoice-update success events, which carry no payload.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface UpdateInvoiceSuccessListener: EventListener<Unit> {
}
