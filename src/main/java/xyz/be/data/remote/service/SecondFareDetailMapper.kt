/*
 * Delegates to the same BeGeneralApiFactory.parseFareDetail call as FareDetailMapper, so both
 * produce identical results.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FareDetailDTO

internal object SecondFareDetailMapper : (JSONObject) -> FareDetailDTO {
    override fun invoke(detailJson: JSONObject) = BeGeneralApiFactory.parseFareDetail(detailJson)
}
