/*
 * Applies input through applyInput after recomputing canEditFav, and unchecks isCheckFavorite
 * whenever editing is not allowed.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal class ApplyInputChangeLambda(
    private val inputType: InputType,
    private val text: String,
    private val originalRequest: DeliveryRequest,
    private val fromUser: Boolean
) : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(request: DeliveryRequest): DeliveryRequest {
        // Compares against originalRequest, not the incoming request: retyping the original phone
        // gives false, so the favorite check is cleared; other types keep
        // originalRequest.canEditFav.
        val canEdit = when (inputType) {
            InputType.PHONE -> text != originalRequest.phoneNo
            InputType.NAME -> text != originalRequest.name
            InputType.ADDRESS -> text != originalRequest.address
            InputType.FLOOR -> text != originalRequest.floor
            else -> originalRequest.canEditFav
        }
        val updated = applyInput(
            inputType, request.copy(
                canEditFav = canEdit,
                isCheckFavorite = if (canEdit) request.isCheckFavorite else false
            ), text, fromUser
        )
        return updated
    }
}
