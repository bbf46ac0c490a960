/*
 * Holds the seller's club standing and the raw color strings for tier progress bars.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

data class SellerClubInfoUI(
    val accumulationOrderNumber: Int,
    val sellerClubName: String,
    val tierRank: Int,
    val progressBarColor: String,
    val progressBarBackgroundColor: String,
    val discoveryUrl: String
)
