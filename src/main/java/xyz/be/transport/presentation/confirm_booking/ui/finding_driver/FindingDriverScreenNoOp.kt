/*
 * Stateless zero-argument function object whose invoke does nothing when called.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

private object FindingDriverScreenNoOp : Function0<Unit> {
    override fun invoke() {
    }
}
