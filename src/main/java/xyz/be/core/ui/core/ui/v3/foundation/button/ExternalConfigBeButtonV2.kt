/*
 * Caller colour overrides. The background only affects PRIMARY and SECONDARY, and the text colour
 * is ignored when disabled.
 */
package xyz.be.core.ui.core.ui.v3.foundation.button

import androidx.compose.ui.graphics.Color

data class ExternalConfigBeButtonV2(
    val textColor: Color,
    val backgroundColor: Color,
)
