/*
 * Sealed UI state whose one declared case is the singleton Loading.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

sealed class ShopClubUiState {
    object Loading : ShopClubUiState()
}
