/*
 * Reads one insurance benefit's "key", "value" and "subvalue" strings; InsurancePackageParser maps
 * its "benefit" array through this object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.InsuranceBenefitDTO
import xyz.be.utils.extension.getStringOrNull

object InsuranceBenefitParser: (JSONObject) -> InsuranceBenefitDTO {
    override fun invoke(bJson: JSONObject) = InsuranceBenefitDTO(
        key = bJson.getStringOrNull("key"),
        value = bJson.getStringOrNull("value"),
        subvalue = bJson.getStringOrNull("subvalue"),
    )

}
