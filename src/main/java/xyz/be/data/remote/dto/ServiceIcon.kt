/*
 * Holds three nullable icon strings for the deselected, disabled and selected states.
 */
package xyz.be.data.remote.dto

data class ServiceIcon(
    val deselected: String?,
    val disabled: String?,
    val selected: String?
)
