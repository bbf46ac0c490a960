/*
 * A Unit-typed listener type, distinct from DynamicBookingUpdateInputInfoListener despite the same
 * signature.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface DynamicBookingBookTripSuccessListener : EventListener<Unit>
