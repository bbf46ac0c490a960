/*
 * Builds a PaymentMethod from "preferred_payment_mode", read as an int that falls back to 0 when
 * absent, and a "value" string defaulting to empty.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse

internal object PaymentMethodMapper :
    (JSONObject) -> DynamicBookingTripInfoResponse.PaymentSection.PaymentMethod {
    override fun invoke(paymentMethod: JSONObject) = paymentMethod.run {
        DynamicBookingTripInfoResponse.PaymentSection.PaymentMethod(
            optInt("preferred_payment_mode"),
            optString("value")
        )
    }
}
