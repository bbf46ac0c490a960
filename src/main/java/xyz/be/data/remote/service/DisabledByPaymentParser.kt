/*
 * Parses one entry of the "disabled_when_payment_method_selected" rule list. It holds the integer
 * payment method the entry applies to, the disabled message, and the title and description of a
 * popup, each nullable.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DisabledByPaymentDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

object DisabledByPaymentParser: (JSONObject) -> DisabledByPaymentDTO {
    override fun invoke(paymentJson: JSONObject) = DisabledByPaymentDTO(
        paymentMethod = paymentJson.getIntOrNull("payment_method"),
        disabledMessage = paymentJson.getStringOrNull("disabled_message"),
        popupTitle = paymentJson.getStringOrNull("popup_title"),
        popupDescription = paymentJson.getStringOrNull("popup_description"),
    )

}
