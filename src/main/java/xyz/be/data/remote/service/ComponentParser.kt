/*
 * Handles one component JSON object by trying every known sub-key through getObjectOrNull, each
 * with its own parser, rather than switching on component_type. The raw component_type string is
 * kept alongside the eight nested results, so a consumer can pair the type with its matching
 * nested object. ScreenParser feeds this object each element of a screen's components array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.utils.extension.getObjectOrNull

/**
 * *This scheme represents the dynamic component structure that defines different types of UI components used in screens, like location input, text    inputs  selections and more *
 */
internal object ComponentParser :
    Function1<JSONObject, DynamicBookingConfigResponse.Screen.Component> {
    override operator fun invoke(component: JSONObject) =
        DynamicBookingConfigResponse.Screen.Component(
            component.optString("component_type"),
            getObjectOrNull(component, "location_input", LocationInputMapper),
            getObjectOrNull(component, "text_input", TextInputMapper),
            getObjectOrNull(component, "single_selection", SingleSelectionParser),
            getObjectOrNull(component, "multi_selection", MultipleSelectionParser),
            getObjectOrNull(component, "date_picker", DatePickerParser),
            getObjectOrNull(component, "time_picker", TimePickerParser),
            getObjectOrNull(component, "date_time_picker", DateTimePickerParser),
            getObjectOrNull(component, "image_uploader", ImageUploaderParser)
        )
}
