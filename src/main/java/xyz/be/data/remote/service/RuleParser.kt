/*
 * Assembles a RuleDTO from a special service's three rule lists, mapping each array element by
 * element through its own parser. The lists cover special-service conflicts, payment-method
 * conflicts and KYC cases. SpecialServiceParser reads its "rule" key through this object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RuleDTO
import xyz.be.utils.extension.getListMappedOrNull

object RuleParser: (JSONObject) -> RuleDTO {
    override fun invoke(ruleJson: JSONObject) = RuleDTO(
        disabledByServices = ruleJson.getListMappedOrNull("disabled_when_special_services_selected", DisabledSpecialServiceParser),
        disabledByPayment = ruleJson.getListMappedOrNull("disabled_when_payment_method_selected", DisabledByPaymentParser),
        disabledServiceByKyc = ruleJson.getListMappedOrNull("disabled_service_by_kyc", DisabledByKycParser),
    )
}
