/*
 * Maps an insurance JSON object to an InsuranceOrderDTO. The fee is read as a nullable double, and
 * five strings are read through getStringOrNull, including the detail and claim links and a token;
 * claim_link lands in the property claimLInk, spelled as it stands.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.InsuranceOrderDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getStringOrNull

object InsuranceParser: (JSONObject) -> InsuranceOrderDTO {
    override fun invoke(insuranceJson: JSONObject): InsuranceOrderDTO {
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
