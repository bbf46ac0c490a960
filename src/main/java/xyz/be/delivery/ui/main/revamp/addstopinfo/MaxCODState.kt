/*
 * Either Pending with no value, or Data wrapping a single Long.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

sealed interface MaxCODState {
    object Pending : MaxCODState
    data class Data(val data: Long) : MaxCODState
}
