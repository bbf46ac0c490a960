/*
 * Holds one tier's settings as plain values: limits, priorities, flags, descriptive text, images,
 * messages and per-feature labels with colour palettes. Every field is nullable, so any of them
 * can be absent and readers must handle null.
 */
package xyz.be.data.remote.dto

/**
 * Flags such as requireEkyc are typed Int rather than Boolean, so callers compare numbers.
 * codConfig has untyped elements, and the four RscLabel fields sit beside four RscColorPalette
 * fields with matching prefixes.
 */
data class TierDetails(
    val accumulationOrderNumber: Int?,
    val limitMultiOrder: Int?,
    val codConfig: List<Any?>?,
    val colorPalette: TierColorPalette?,
    val config: TierConfig?,
    val description: String?,
    val dispatchPriority: Int?,
    val hotline: Int?,
    val imageConfig: TierImageConfig?,
    val maxCod: Int?,
    val name: String?,
    val rank: Int?,
    val requireEkyc: Int?,
    val showEkycComponent: Int?,
    val messages: TierMessages?,
    val dispatchPriorityRscLabel: String?,
    val hotlineRequireRscLabel: String?,
    val codRequireRscLabel: String?,
    val limitMultiOrderRscLabel: String?,
    val dispatchPriorityRscColorPalette: TierColorPalette?,
    val hotlineRequireRscColorPalette: TierColorPalette?,
    val codRequireRscColorPalette: TierColorPalette?,
    val limitMultiOrderRscColorPalette: TierColorPalette?,
    val showSectionRegisterSellerClub: Int?
)
