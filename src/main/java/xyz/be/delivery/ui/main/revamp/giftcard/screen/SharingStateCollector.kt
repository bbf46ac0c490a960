/*
 * Reacts to each BookingSharingState emitted to the screen. A ShareCod state is passed to the
 * screen's BookingSharing before the dialog closes, Close only closes the dialog, and every other
 * state is ignored.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState

class SharingStateCollector(private val screen: EditCodScreen) : FlowCollector<BookingSharingState> {
    override suspend fun emit(bookingSharingState: BookingSharingState) {
        handleSharingState(bookingSharingState)
    }

    private suspend fun handleSharingState(bookingSharingState: BookingSharingState): Unit {
        if (bookingSharingState is BookingSharingState.ShareCod) {
            EditCodScreen.bookingSharingOf(screen).onEvent(bookingSharingState)
            // dismissAllowingStateLoss lets the dismissal go ahead even after the host's state has
            // been saved.
            screen.dismissAllowingStateLoss()
        } else if (bookingSharingState == BookingSharingState.Close) {
            screen.dismissAllowingStateLoss()
        }
    }
}
