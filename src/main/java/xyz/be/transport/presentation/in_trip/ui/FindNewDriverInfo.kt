/*
 * Supplies a reusable lazy-list item body: 12 dp of vertical space, then a horizontal line
 * divider.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState

/**
 * The LazyItemScope receiver lets it be passed directly as lazy-list item content; the spacer
 * comes first, so the gap sits above the line.
 */
@Suppress("ktlint:standard:function-naming")
val findNewDriverInfoLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
    BeDivider(
        uiState =
            DividerUiState(
                dividerType = DividerType.LINE,
                direction = DividerDirection.HORIZONTAL,
            ),
    )
}
