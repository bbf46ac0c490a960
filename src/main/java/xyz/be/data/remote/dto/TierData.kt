/*
 * Combines optional seller club info, an untyped tier list and two progress bar color strings.
 */
package xyz.be.data.remote.dto

data class TierData(
    val sellerClubInfo: TierSellerClubInfo?,
    val tiers: List<Any?>?,
    val progressBarColor: String?,
    val progressBarBackgroundColor: String?
)
