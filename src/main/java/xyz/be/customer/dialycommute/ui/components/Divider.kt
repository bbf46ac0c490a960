/*
 * Draws a full-width horizontal line divider, inset on both sides by the medium spacing token.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.spacing.BeSpacing

@Composable
fun DividerCustom() {
    // The Box supplies the full width and the horizontal padding. BeDivider gets only a type and a
    // direction through DividerUiState, so the inset comes entirely from this wrapper.
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = BeSpacing.medium),
        contentAlignment = Alignment.TopStart
    ) {
        BeDivider(
            DividerUiState(
                DividerType.LINE,
                DividerDirection.HORIZONTAL
            )
        )
    }
}
