/*
 * Parses one insurance package, where "package_id" and "total_fee" use optInt, so absent keys give
 * 0.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.InsurancePackageDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object InsurancePackageParser: (JSONObject) -> InsurancePackageDTO {
    /**
     * The "benefit" array goes through InsuranceBenefitParser, and orEmpty() turns a null result
     * into an empty list, so benefits is never null.
     */
    override fun invoke(pJson: JSONObject) = InsurancePackageDTO(
        packageId = pJson.optInt("package_id"),
        name = pJson.getStringOrDefault("name"),
        description = pJson.getStringOrDefault("description"),
        benefit = pJson.getListMappedOrNull("benefit", InsuranceBenefitParser).orEmpty(),
        tncUrl = pJson.getStringOrNull("tnc_url"),
        totalFee = pJson.optInt("total_fee"),
    )

}
