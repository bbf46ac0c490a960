/*
 * Holds one module-wide DeliveryCallbackEvent that callers read, replace or clear with null.
 */
package xyz.be.delivery

private var event: DeliveryCallbackEvent? = null

internal fun getEvent(): DeliveryCallbackEvent? {
    return event
}

internal fun setEvent(value: DeliveryCallbackEvent?) {
    event = value
}
