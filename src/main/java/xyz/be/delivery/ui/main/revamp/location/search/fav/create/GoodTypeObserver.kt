/*
 * Suspends while collecting pinned events and discards each one.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

internal suspend fun observeGoodType(
    editViewModel: EditFAVViewModel
) {
    editViewModel.scrollState.collect {}
}
