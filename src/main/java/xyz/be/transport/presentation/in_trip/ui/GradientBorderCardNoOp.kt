/*
 * A single shared () -> Unit callback that does nothing when invoked.
 */
package xyz.be.transport.presentation.in_trip.ui

internal object GradientBorderCardNoOp: () -> Unit {
    override fun invoke() = Unit
}
