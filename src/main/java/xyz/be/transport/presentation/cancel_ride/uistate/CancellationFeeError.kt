/*
 * Carries a cancellation fee amount with its text description.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

data class CancellationFeeError(val fee : Double,val description : String)
