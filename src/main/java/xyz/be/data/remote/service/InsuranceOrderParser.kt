/*
 * Reads an insurance object into an InsuranceOrderDTO: a fee number plus link, title, text and
 * token strings.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.InsuranceOrderDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getStringOrNull

object InsuranceOrderParser : (JSONObject) -> InsuranceOrderDTO {
    override fun invoke(insuranceJson: JSONObject): InsuranceOrderDTO {
        // The JSON key fee fills insuranceFee through getDoubleOrNull rather than optDouble, which
        // would give NaN for a missing key.
        return InsuranceOrderDTO(
            fee = insuranceJson.getDoubleOrNull("fee"),
            detailLink = insuranceJson.getStringOrNull("detail_link"),
            claimLink = insuranceJson.getStringOrNull("claim_link"),
            title = insuranceJson.getStringOrNull("title"),
            text = insuranceJson.getStringOrNull("text"),
            token = insuranceJson.getStringOrNull("token")
        )
    }
}
