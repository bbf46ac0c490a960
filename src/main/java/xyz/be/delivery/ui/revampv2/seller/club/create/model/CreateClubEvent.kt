/*
 * Lists one-off outcomes of the create-club flow: success data, an error message, a
 * submit-tracking signal and loaded goods types.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.model

import xyz.be.domain.entity.RegistrationSuccessEntity

sealed class CreateClubEvent {

    class Success(
        val data: RegistrationSuccessEntity,
    ) : CreateClubEvent()

    class Error(val s: String) : CreateClubEvent()

    object TrackingSubmit : CreateClubEvent()

    data class GoodsType(val data: List<SellerClubType.GoodsType>) : CreateClubEvent()
}
