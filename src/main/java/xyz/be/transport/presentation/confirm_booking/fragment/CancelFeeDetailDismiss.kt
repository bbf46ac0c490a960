/*
 * Dismisses the fragment's bottom sheet, clears its reference, then runs the fragment's got-it
 * handler.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

class CancelFeeDetailDismiss(
    private val fragment: FareFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.bottomSheet?.dismissAllowingStateLoss()
        fragment.bottomSheet = null
        fragment.onGotItClick()
    }
}
