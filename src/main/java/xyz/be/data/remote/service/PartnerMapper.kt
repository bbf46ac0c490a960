/*
 * Maps a partner JSON object onto a Partner value field by field without ever throwing on absent
 * keys: missing strings become empty, missing flags false and a missing id 0.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse

internal object PartnerMapper : (JSONObject) -> DynamicBookingTripInfoResponse.Partner {
    override fun invoke(partner: JSONObject) = partner.run {

        // Arguments are positional, so their order must follow the Partner constructor.
        DynamicBookingTripInfoResponse.Partner(
            optString("title"),
            optString("sub_title"),
            optBoolean("is_enable_freecall"),
            optBoolean("is_enable_chat"),
            optInt("id"),
            optString("name"),
            optString("rating_number"),
            optString("avatar_url"),
            optString("phone_number")
        )
    }
}
