/*
 * Suspends while feeding the view model's shared events into a SharingStateCollector tied to this
 * screen.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

// Collects until the calling coroutine is cancelled.
suspend fun EditCodScreen.collectSharedEvents(): Unit {
    viewModel.sharedEvents.collect(SharingStateCollector(this))
}
