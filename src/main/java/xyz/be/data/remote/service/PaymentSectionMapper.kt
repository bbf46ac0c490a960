/*
 * Builds a PaymentSection from a title, a "payment_lines" array given to getListMappedOrNull with
 * PaymentLineMapper, and a "payment_method" object given to getObjectOrNull with
 * PaymentMethodMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull

internal object PaymentSectionMapper : (JSONObject) -> DynamicBookingTripInfoResponse.PaymentSection {
    override fun invoke(paymentSection: JSONObject) = paymentSection.run {
        // Argument order must follow the PaymentSection constructor.
        DynamicBookingTripInfoResponse.PaymentSection(
            optString("title"),
            getListMappedOrNull("payment_lines", PaymentLineMapper),
            getObjectOrNull("payment_method", PaymentMethodMapper)
        )
    }
}
