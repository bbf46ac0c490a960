/*
 * Renders a tutorial card inside a lazy list item: a small white icon behind a white rounded card
 * that holds text taken from the state and a right-aligned pair of buttons. The class holds the
 * state and the two callbacks. itemContent reads the state through getText, and each button's
 * click calls the matching callback, so the caller decides what trying later or agreeing does.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import xyz.be.customer.R
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.v3.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.typography.BeTypography

// Tutorial card shown as a list item, with a "try later" and an "agree" button.
class ServiceItemContent(
    private val state: State<*>,
    private val onTryLater: () -> Unit,
    private val onAgree: () -> Unit,
) {
    // The up-sale text the state holds.
    private fun getText(state: State<*>): String = state.value?.toString().orEmpty()

    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item
     * block; the body uses no member of that scope.
     */
    @Composable
    fun LazyItemScope.itemContent() {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn before the Column, so the card paints over it where they overlap; its
            // TopCenter alignment overrides the Box default of TopStart.
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_triangle_up24),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(size = BeSpacing.spacingSmall),
                tint = Color.White
            )
            // Padding comes before background, so the white rounded background is inset 16dp on
            // each side and 6dp at top and bottom rather than filling the item; the icon's
            // top-centre position starts inside that upper 6dp gap.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .background(
                        color = BeColor.colorWhite,
                        shape = RoundedCornerShape(8.dp)
                    )
            ) {
                // The 16dp padding on all sides also supplies the space above the button row,
                // which pads only its start, end and bottom.
                Text(
                    text = getText(state),
                    modifier = Modifier.padding(16.dp),
                    style = BeTypography.bodyStyle
                )
                // Arrangement.End packs both buttons against the right edge, with try later placed
                // to the left of agree.
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 16.dp
                        )
                        .fillMaxWidth()
                ) {
                    // Built inside the composable because stringResource needs a composition; it
                    // is rebuilt on every recomposition.
                    val tryLaterState = ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.GHOST,
                        widthType = ButtonWidthType.FIXED,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.TINY,
                        label = stringResource(R.string.text_try_later)
                    )
                    BeButton(
                        uiState = tryLaterState,
                        onClick = { onTryLater() }
                    )
                    // A fixed 8dp gap keeps the two tiny buttons apart.
                    Spacer(modifier = Modifier.width(8.dp))
                    // Differs from the try-later state only in its PRIMARY type and its label.
                    val agreeState = ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.PRIMARY,
                        widthType = ButtonWidthType.FIXED,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.TINY,
                        label = stringResource(R.string.text_agree_deli_plus)
                    )
                    BeButton(
                        uiState = agreeState,
                        onClick = { onAgree() }
                    )
                }
            }
        }

    }

}
