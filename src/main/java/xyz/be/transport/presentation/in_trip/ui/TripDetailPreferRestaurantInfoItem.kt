/*
 * Draws one tile of a lazy row: a small secondary icon button with a right-chevron drawable, an 8
 * dp gap, then a text label, all centered in a fixed 128 by 202 dp column. The button and the
 * label both pass the same stored text to onClick, so the caller tells tiles apart by text alone.
 * Because renderItem is an extension on LazyItemScope, it can only be called inside a lazy list
 * item block.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

internal class TripDetailPreferRestaurantInfoItem(
    private val onClick: (String) -> Unit,
    private val text: String
) {

    @Composable
    fun LazyItemScope.renderItem() {
        // The fixed width and height keep every tile the same size whatever the label length, and
        // content is centered both ways.
        Column(
            modifier = Modifier.width(128.dp).height(202.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Tapping the icon button calls onClick with text, the same value the label's tap
            // sends.
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.ICON,
                    type = ButtonType.SECONDARY,
                    size = ButtonSize.SMALL,
                    iconRes = R.drawable.be_ics_picon_arrows_chevron_right24,
                    state = ButtonState.DEFAULT,
                ),
                onClick = { onClick(text) }
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The label's tap goes through clickableDebounce, while the button uses its own action
            // parameter.
            Text(
                text = text,
                style = BeTypography.labelTextStyle,
                color = BeColorUsage.labelTextColor,
                modifier = Modifier.clickableDebounce({ onClick(text) })
            )
        }
    }
}

// The view-all tile as the restaurant list's trailing item: renderItem(onClickViewAll, buttonName).
@Composable
internal fun LazyItemScope.renderItem(onClickViewAll: (String) -> Unit, buttonName: String) =
    with(TripDetailPreferRestaurantInfoItem(onClickViewAll, buttonName)) { renderItem() }
