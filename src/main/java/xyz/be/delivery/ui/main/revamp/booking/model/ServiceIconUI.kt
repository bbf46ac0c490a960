/*
 * Pairs two icon strings, one for the selected state and one for the disabled state.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

data class ServiceIconUI(val selected: String, val disabled: String)
