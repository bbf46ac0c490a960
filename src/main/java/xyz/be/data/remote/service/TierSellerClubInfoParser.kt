/*
 * Maps a seller-club tier info JSON object to TierSellerClubInfo, reading every field through
 * getIntOrNull or getStringOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierSellerClubInfo
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object TierSellerClubInfoParser : (JSONObject) -> TierSellerClubInfo {
    override fun invoke(obj: JSONObject): TierSellerClubInfo {
        // Two properties do not match their keys: maxCOD comes from max_cod and
        // tierSellerDiscoveryUrl comes from discovery_url, so renaming either side must keep this
        // pairing.
        return TierSellerClubInfo(
            accumulationOrderNumber = obj.getIntOrNull("accumulation_order_number"),
            expiredAt = obj.getStringOrNull("expired_at"),
            kycStatus = obj.getIntOrNull("kyc_status"),
            maxCod = obj.getIntOrNull("max_cod"),
            sellerClubId = obj.getIntOrNull("seller_club_id"),
            sellerClubName = obj.getStringOrNull("seller_club_name"),
            tierRank = obj.getIntOrNull("tier_rank"),
            discoveryUrl = obj.getStringOrNull("discovery_url")
        )
    }
}
