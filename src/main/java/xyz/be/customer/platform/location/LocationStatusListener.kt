/*
 * Receives on and off changes of location tracking from the location manager.
 */
package xyz.be.customer.platform.location

interface LocationStatusListener {
    fun onStatusChanged(isOn: Boolean)
}
