/*
 * Holds one module-wide DeliveryCallbackEvent that callers read, replace or clear with null.
 */
package xyz.be.delivery

// Read and written directly as `event`, or through getEvent/setEvent below.
@get:JvmName("getEventValue")
@set:JvmName("setEventValue")
var event: DeliveryCallbackEvent? = null

internal fun getEvent(): DeliveryCallbackEvent? {
    return event
}

internal fun setEvent(value: DeliveryCallbackEvent?) {
    event = value
}
