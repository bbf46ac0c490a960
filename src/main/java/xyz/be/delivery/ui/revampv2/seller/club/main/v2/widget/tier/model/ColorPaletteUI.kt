/*
 * The colours of one tier or label as the backend sends them: hex strings, empty when missing.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

data class ColorPaletteUI(
    val gradientLeft: String,
    val gradientRight: String,
    val primary: String,
    val secondary: String,
    val subText: String,
    val text: String,
)
