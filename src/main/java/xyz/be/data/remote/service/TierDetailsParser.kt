/*
 * Assembles a TierDetails from one tier JSON object and sits at the root of the tier parsers in
 * this package. Scalar keys are read in place. Nested objects go through getObjectOrNull and the
 * cod_config array through getListMappedOrNull, each handed one of the stateless parser objects.
 * Data therefore flows top-down from here into TierCodConfigParser, which reaches
 * TierServiceIconParser, and into the palette, config, image and message parsers. No state is
 * shared between calls, and the reads may run in any order.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierDetails
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * Implementing the function type lets this object itself be passed wherever a (JSONObject) ->
 * TierDetails parser is expected.
 */
object TierDetailsParser: (JSONObject)->TierDetails {
    /**
     * Flag-like keys such as require_ekyc, show_ekyc_component and
     * show_section_register_seller_club are read as Int rather than Boolean, so the DTO holds
     * numbers for them. max_cod is read both here and in each cod_config entry. Each of the four
     * rsc label keys pairs by prefix with one of the four rsc palette parsers.
     */
    override fun invoke(obj: JSONObject) = TierDetails(
        accumulationOrderNumber = obj.getIntOrNull("accumulation_order_number"),
        limitMultiOrder = obj.getIntOrNull("limit_multi_order"),
        codConfig = obj.getListMappedOrNull(key = "cod_config", mapper = TierCodConfigParser),
        colorPalette = obj.getObjectOrNull(key = "color_palette", mapper = TierColorPaletteParser),
        config = obj.getObjectOrNull(key = "config", mapper = TierConfigParser),
        description = obj.getStringOrNull("description"),
        dispatchPriority = obj.getIntOrNull("dispatch_priority"),
        hotline = obj.getIntOrNull("hotline"),
        imageConfig = obj.getObjectOrNull(key = "image_config", mapper = TierImageConfigParser),
        maxCod = obj.getIntOrNull("max_cod"),
        name = obj.getStringOrNull("name"),
        rank = obj.getIntOrNull("rank"),
        requireEkyc = obj.getIntOrNull("require_ekyc"),
        showEkycComponent = obj.getIntOrNull("show_ekyc_component"),
        messages = obj.getObjectOrNull(key = "messages", mapper = TierMessagesParser),
        dispatchPriorityRscLabel = obj.getStringOrNull("dispatch_priority_rsc_label"),
        hotlineRequireRscLabel = obj.getStringOrNull("hotline_require_rsc_label"),
        codRequireRscLabel = obj.getStringOrNull("cod_require_rsc_label"),
        limitMultiOrderRscLabel = obj.getStringOrNull("limit_multi_order_rsc_label"),
        dispatchPriorityRscColorPalette = obj.getObjectOrNull(key = "dispatch_priority_rsc_color_palette", mapper = DispatchPriorityRscColorPaletteParser),
        hotlineRequireRscColorPalette = obj.getObjectOrNull(key = "hotline_require_rsc_color_palette", mapper = HotlineRequireRscColorPaletteParser),
        codRequireRscColorPalette = obj.getObjectOrNull(key = "cod_require_rsc_color_palette", mapper = CodRequireRscColorPaletteParser),
        limitMultiOrderRscColorPalette = obj.getObjectOrNull(key = "limit_multi_order_rsc_color_palette", mapper = LimitMultiOrderRscColorPaletteParser),
        showSectionRegisterSellerClub = obj.getIntOrNull("show_section_register_seller_club")
    )
}
