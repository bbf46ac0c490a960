/*
 * Reads a payment line's "label" and "amount" as strings; optString returns a numeric amount in
 * its text form and an absent one as empty.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse

internal object PaymentLineMapper :
    (JSONObject) -> DynamicBookingTripInfoResponse.PaymentSection.PaymentLine {
    override fun invoke(paymentLine: JSONObject) = paymentLine.run {
        DynamicBookingTripInfoResponse.PaymentSection.PaymentLine(
            optString("label"),
            optString("amount")
        )
    }
}
