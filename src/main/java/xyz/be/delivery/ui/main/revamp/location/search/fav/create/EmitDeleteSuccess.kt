/*
 * Signals a completed delete by emitting DeleteFAVSuccess on createFavEvents.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

private suspend fun EditFAVViewModel.emitDeleteSuccess() {
    createFavEvents.emit(CreateFAVState.DeleteFAVSuccess)
}
