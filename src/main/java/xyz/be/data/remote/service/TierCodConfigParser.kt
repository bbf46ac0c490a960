/*
 * Maps one JSON object into a TierCodConfig. It reads label, max_cod and service_type in place and
 * hands the service_icon object to TierServiceIconParser. TierDetailsParser applies it to each
 * element of its cod_config array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierCodConfig
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object TierCodConfigParser: (JSONObject) -> TierCodConfig {
    override fun invoke(codObj: JSONObject) = TierCodConfig(
        label = codObj.getStringOrNull("label"),
        maxCod = codObj.getIntOrNull("max_cod"),
        serviceIcon =codObj.getObjectOrNull(key = "service_icon", mapper = TierServiceIconParser),
        serviceType = codObj.getIntOrNull("service_type")
    )
}
