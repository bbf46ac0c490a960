/*
 * Parses one screen: its screen_type string, the optional dynamic, fare and intro configuration
 * objects, and the components list, with each nested piece handled by its own parser.
 * ComponentParser is applied to every element of components through getListMappedOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull

internal object ScreenParser :
    Function1<JSONObject, DynamicBookingConfigResponse.Screen> {
    override operator fun invoke(screen: JSONObject) =
        DynamicBookingConfigResponse.Screen(
            screen.optString("screen_type"),
            getObjectOrNull(screen, "dynamic", DynamicScreenConfigMapper),
            getObjectOrNull(screen, "fare", FareScreenConfigMapper),
            getObjectOrNull(screen, "intro", IntroScreenConfigMapper),
            getListMappedOrNull(screen, "components", ComponentParser)
        )
}
