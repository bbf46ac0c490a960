/*
 * Wraps an order-per-days selection callback so that focus is cleared before the chosen item is
 * passed on to onSelected.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.ui.focus.FocusManager
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType

private class SellerClubCreateOrderPerDaysClick(
    private val manager: FocusManager,
    private val onSelected: (SellerClubType.OrderPerDays) -> Unit
) : (SellerClubType.OrderPerDays) -> Unit {
    override fun invoke(item: SellerClubType.OrderPerDays) {
        // Passing true forces focus off even a component that would otherwise hold on to it.
        manager.clearFocus(true)
        onSelected(item)
    }
}
