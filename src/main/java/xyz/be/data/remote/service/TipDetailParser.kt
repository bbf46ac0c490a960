/*
 * Reads a tip detail's status and amount as longs into a TripTipDetailResponse.TipDetail.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TripTipDetailResponse

object TipDetailParser : (JSONObject) -> TripTipDetailResponse.TipDetail {

    override fun invoke(tipDetail: JSONObject): TripTipDetailResponse.TipDetail {
        // optLong yields 0 for an absent or non-numeric key, so an amount of 0 can also mean the
        // key was missing.
        return TripTipDetailResponse.TipDetail(
            status = tipDetail.optLong("status"),
            amount = tipDetail.optLong("amount"),
        )
    }
}
