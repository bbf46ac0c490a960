/*
 * Another Unit-typed EventListener; its distinct interface type separates it from similar signals.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface CloseCancelDeliveryListener : EventListener<Unit>
