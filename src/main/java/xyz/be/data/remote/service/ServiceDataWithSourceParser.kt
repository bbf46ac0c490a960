/*
 * Builds a ServiceConfigResponse.ServiceData like ServiceDataParser, and also fills sourceIcon,
 * labelType and iconBackgroundColor. ServiceGroupParser passes this variant, not
 * ServiceDataParser, for a group's services array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.ServiceConfigResponse
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringMap
import xyz.be.utils.extension.getStringOrNull

object ServiceDataWithSourceParser : (JSONObject) -> ServiceConfigResponse.ServiceData {

    override fun invoke(service: JSONObject): ServiceConfigResponse.ServiceData {
        // The first six arguments repeat ServiceDataParser's reads key for key, so renaming any of
        // those keys means changing both objects, or the two parsers will read the same JSON
        // differently.
        return ServiceConfigResponse.ServiceData(
            id = service.optLong("id"),
            image = service.getStringOrNull("image"),
            title = service.getStringMap("title"),
            url = service.getStringOrNull("url"),
            label = service.getStringMap("label"),
            isNeedUpdateApp = service.optBoolean("need_updated"),
            sourceIcon = service.getStringOrNull("source_icon"),
            labelType = service.getIntOrNull("label_type"),
            iconBackgroundColor = service.getStringOrDefault("icon_background_color")
        )
    }
}
