/*
 * Describes a seller club record with rank, order count, COD cap, KYC status and discovery link,
 * all nullable. The expiry is kept as a raw string.
 */
package xyz.be.data.remote.dto

data class TierSellerClubInfo(
    val accumulationOrderNumber: Int?,
    val expiredAt: String?,
    val kycStatus: Int?,
    val maxCod: Int?,
    val sellerClubId: Int?,
    val sellerClubName: String?,
    val tierRank: Int?,
    val discoveryUrl: String?
)
