/*
 * Unit-typed EventListener that gives the invoice-success signal its own type.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface CreateInvoiceSuccessListener : EventListener<Unit>
