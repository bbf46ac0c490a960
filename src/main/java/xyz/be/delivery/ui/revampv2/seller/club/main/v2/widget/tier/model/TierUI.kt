/*
 * Holds one tier's display data as an immutable value, pairing each of the four settings (dispatch
 * priority, hotline, COD, multi-order limit) with a required-label string and a nullable colour
 * palette.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

/**
 * Being a data class, equals, hashCode and copy cover every field, including codConfig and the
 * nested palettes; only the palette fields and imageConfig may be null.
 */
data class TierUI(
    val accumulationOrderNumber: Int,
    val codConfig: List<CodConfigUI>,
    val colorPalette: ColorPaletteUI?,
    val config: ConfigUI,
    val description: String,
    val dispatchPriority: Int,
    val hotline: Int,
    val imageConfig: ImageConfigUI?,
    val maxCod: Int,
    val name: String,
    val rank: Int,
    val requireEkyc: Boolean,
    val updateNotice: String,
    val updateExpiration: String,
    val limitMultiOrder: Int,
    val dispatchPriorityRequiredLabel: String,
    val hotlineRequiredLabel: String,
    val codRequiredLabel: String,
    val limitMultiOrderRequiredLabel: String,
    val dispatchPriorityLabelPalette: ColorPaletteUI?,
    val hotlineLabelPalette: ColorPaletteUI?,
    val codLabelPalette: ColorPaletteUI?,
    val limitMultiOrderLabelPalette: ColorPaletteUI?,
    val showRegisterSection: Boolean
)
