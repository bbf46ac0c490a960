/*
 * Emits a create event when no existing id is given, and an update event otherwise.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

internal suspend fun postSuccess(model: EditFAVViewModel, existingId: Int?) {
    model.createFavEvents.emit(
        if (existingId == null) CreateFAVState.CreateSuccess else CreateFAVState.UpdateSuccess
    )
}
