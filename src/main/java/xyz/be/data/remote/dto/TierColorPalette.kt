/*
 * Six nullable color strings: two gradient ends plus primary, secondary, text and subtext colors.
 */
package xyz.be.data.remote.dto

data class TierColorPalette(
    val gradientLeft: String?,
    val gradientRight: String?,
    val primary: String?,
    val secondary: String?,
    val subText: String?,
    val text: String?
)
