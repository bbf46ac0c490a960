/*
 * A stateless singleton callback whose invocation does nothing at all.
 */
package xyz.be.transport.presentation.cancel_ride.ui

/** No-op callback used by the loading view. */
internal object CancelRideLoadingLambda : () -> Unit {
    override fun invoke() {}
}
