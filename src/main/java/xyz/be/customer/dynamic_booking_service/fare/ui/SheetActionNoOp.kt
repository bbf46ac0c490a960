/*
 * A private callback that does nothing, for slots needing a () -> Unit.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

private object SheetActionNoOp : () -> Unit {
    override fun invoke() = Unit
}
