/*
 * A PadHomeEvent that only records which utility service was tapped and under which title.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

data class TrackingSelectService(val serviceType: String?, val position: String) : PadHomeEvent()
