/*
 * Top of the nearby-driver chain. It maps the outer drivers array with NearbyDriversParser, which
 * then maps each group's inner drivers array with NearbyDriverItemParser, so the key drivers
 * appears at two levels.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.NearbyDriverResponse
import xyz.be.utils.extension.getListMappedOrNull

object NearbyDriverResponseParser: (JSONObject) -> NearbyDriverResponse.NearbyDriver  {
    override fun invoke(data: JSONObject) = NearbyDriverResponse.NearbyDriver(
        drivers = data.getListMappedOrNull(key = "drivers", mapper = NearbyDriversParser)
    )

}
