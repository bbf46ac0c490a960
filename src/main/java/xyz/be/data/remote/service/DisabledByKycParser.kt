/*
 * Parses one KYC rule into a DisabledByKycDTO: a nullable integer "case_type" plus the
 * "disabled_message" array, whose elements go through DisabledMessageByKycParser into
 * disabledMessages.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DisabledByKycDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull

object DisabledByKycParser: (JSONObject) -> DisabledByKycDTO {
    override fun invoke(kycJson: JSONObject) = DisabledByKycDTO(
        caseType = kycJson.getIntOrNull("case_type"),
        disabledMessage = kycJson.getListMappedOrNull("disabled_message", DisabledMessageByKycParser),
    )
}
