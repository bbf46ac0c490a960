/*
 * Maps an insurance JSON object into an InsuranceOrderDTO, reading the fee as a nullable double
 * and the links, title, text and token as nullable strings.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.InsuranceOrderDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * MAPPER — insurance
 */
object InsuranceMapper : (JSONObject) -> InsuranceOrderDTO {
    override fun invoke(insuranceJson: JSONObject): InsuranceOrderDTO = with(insuranceJson) {
        // Unlike the vehicle rating, fee gets no default, so a missing fee reaches callers as
        // null.
        InsuranceOrderDTO(
            fee = getDoubleOrNull("fee"),
            detailLink = getStringOrNull("detail_link"),
            claimLink = getStringOrNull("claim_link"),
            title = getStringOrNull("title"),
            text = getStringOrNull("text"),
            token = getStringOrNull("token")
        )
    }
}
