/*
 * Adapts BeGeneralApiFactory.parseFareDetail to the (JSONObject) -> FareDetailDTO function type.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FareDetailDTO

internal object  FareDetailMapper : (JSONObject) -> FareDetailDTO {
    override fun invoke(detailJson: JSONObject) = BeGeneralApiFactory.parseFareDetail(detailJson)
}
