/*
 * A Unit-typed EventListener, separate from the book-trip success listener type.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface DynamicBookingUpdateInputInfoListener : EventListener<Unit>
