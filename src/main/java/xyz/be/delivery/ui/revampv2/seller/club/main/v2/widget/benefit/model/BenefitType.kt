/*
 * Defines the four benefit kinds the widget can show, and every kind carries the same fields:
 * icon, title, an optional number, an enabled flag, a required-tier label and an optional palette.
 * Separate types let a when over BenefitType pick how each kind is shown, while the data stays the
 * same shape.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model

import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.ColorPaletteUI

sealed interface BenefitType {

    data class Cod(
        val icon: String,
        val title: String,
        val cod: Double?,
        val enable: Boolean,
        val requiredTier: String,
        val palette: ColorPaletteUI?,
    ) : BenefitType

    /**
     * The mapper always sets cod to null for this kind.
     */
    data class Dispatch(
        val icon: String,
        val title: String,
        val cod: Double?,
        val enable: Boolean,
        val requiredTier: String,
        val palette: ColorPaletteUI?,
    ) : BenefitType

    data class MaxOnGoing(
        val icon: String,
        val title: String,
        val cod: Double?,
        val enable: Boolean,
        val requiredTier: String,
        val palette: ColorPaletteUI?,
    ) : BenefitType

    /**
     * The mapper always sets cod to null for this kind as well.
     */
    data class HotLine(
        val icon: String,
        val title: String,
        val cod: Double?,
        val enable: Boolean,
        val requiredTier: String,
        val palette: ColorPaletteUI?,
    ) : BenefitType

}
