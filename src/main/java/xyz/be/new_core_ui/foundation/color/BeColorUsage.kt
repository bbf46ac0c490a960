/*
 * Maps semantic UI roles (text, icon, outline, background, indicator) onto steps of BeColorScheme,
 * so components can name a role instead of a palette step. Several roles share one step; for
 * example, success text and the success icon both resolve to green7. Changing a step therefore
 * recolours every role bound to it, while changing a binding here affects only that one role.
 */
package xyz.be.new_core_ui.foundation.color

import androidx.compose.ui.graphics.Color

/**
 * Tokens are fixed vals, initialised once from BeColorScheme when this object is first accessed.
 */
object BeColorUsage {

    val primary = BeColorScheme.yellow7
    private val primaryLight = BeColorScheme.yellow6
    val primaryDark = BeColorScheme.yellow8

    val backgroundSubtle = BeColorScheme.gray2
    /**
     * The pressed state is gray3, one step darker than the gray2 that the subtle, input, tag, chip
     * and badge backgrounds use at rest.
     */
    val backgroundPressed = BeColorScheme.gray3
    private val backgroundSection = BeColorScheme.gray2
    val backgroundDisabled = BeColorScheme.gray4
    val backgroundInput = BeColorScheme.gray2
    val backgroundTransparent = BeColorScheme.transparentWhite
    private val backgroundCard = BeColorScheme.gray2
    val backgroundCardPressed = BeColorScheme.gray3
    val backgroundTag = BeColorScheme.gray2
    val backgroundBase = BeColorScheme.white
    private val backgroundLight = BeColorScheme.gray1
    val backgroundChip = BeColorScheme.gray2
    val backgroundBadge = BeColorScheme.gray2

    // Translucent dark gray
    val overlay = Color(0x9927343E)

    val textPrimary = BeColorScheme.gray12
    val textSecondary = BeColorScheme.gray9
    val textDisabled = BeColorScheme.gray5
    val textInverse = BeColorScheme.white
    val textTertiary = BeColorScheme.gray8
    val textSuccess = BeColorScheme.green7
    val textWarning = BeColorScheme.orange7
    /**
     * Link text uses the blueVariant ramp, and its pressed state moves one step darker, from 7 to
     * 8.
     */
    val textLink = BeColorScheme.blueVariant7
    val textLinkPressed = BeColorScheme.blueVariant8
    val textError = BeColorScheme.red7

    val outlineDefault = BeColorScheme.gray8
    private val outlineAccent = BeColorScheme.yellow7
    val outlineStrong = BeColorScheme.gray10
    private val outlineStrongest = BeColorScheme.gray12

    val iconPrimary = BeColorScheme.gray12
    val iconDisabled = BeColorScheme.gray4
    val iconInverse = BeColorScheme.white
    val iconSecondary = BeColorScheme.gray8
    val iconAccent = BeColorScheme.yellow7
    val iconSuccess = BeColorScheme.green7
    val iconWarning = BeColorScheme.orange7
    val iconInfo = BeColorScheme.blueVariant7
    val iconError = BeColorScheme.red7

    val indicatorInactive = BeColorScheme.gray7
    val indicatorActive = BeColorScheme.yellow7
    val highlight = BeColorScheme.yellow5
    val surface = BeColorScheme.white
    val divider = BeColorScheme.gray2
}
