/*
 * Unit-typed EventListener, kept as its own type for payment-method-change signals.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface ChangedPaymentMethodListener : EventListener<Unit>
