/*
 * A PadHomeEvent holding a single Int id; as a data class it compares by value.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

data class OpenInTrip(val id: Int): PadHomeEvent()
