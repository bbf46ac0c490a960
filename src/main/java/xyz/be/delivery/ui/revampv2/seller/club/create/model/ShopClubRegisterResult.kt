/*
 * Models register-screen loading as in progress or done with ShopClubRegisterUI.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.model

sealed class ShopClubRegisterResult {
    object Loading : ShopClubRegisterResult()
    data class Success(val data: ShopClubRegisterUI) : ShopClubRegisterResult()
}
