/*
 * Models screen state as either still loading or holding loaded SellerClubData.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubData

internal sealed interface SellerClubState {
    data class Success(val data: SellerClubData) : SellerClubState
    object Loading : SellerClubState
}
