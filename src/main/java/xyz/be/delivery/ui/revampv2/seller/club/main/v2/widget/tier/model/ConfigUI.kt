/*
 * Holds a tier's non-null section titles and descriptions. toConfigUI fills every field and uses
 * empty text for any missing source value.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

data class ConfigUI(
    val codTitle: String,
    val dispatchPriorityDescription: String,
    val dispatchPriorityTitle: String,
    val hotlineDescription: String,
    val hotlineTitle: String,
    val unlockCodEkycDescription: String,
    val codTitleBottomSheet: String,
    val limitMultiOrderTitle: String,
    val limitMultiOrderSheetTitle: String,
    val limitMultiOrderDescription: String,
)
