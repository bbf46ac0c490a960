/*
 * Either Initial, before any data exists, or Success carrying loaded data.
 */
package xyz.be.model.shop.club.register

sealed class ShoppClubRegisterState {
    object Initial : ShoppClubRegisterState()
    data class Success(
        val data: ShopClubRegisterData,
    ) : ShoppClubRegisterState()
}
