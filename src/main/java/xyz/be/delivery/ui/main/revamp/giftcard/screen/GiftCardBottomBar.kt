/*
 * Draws a 1dp divider followed by a padded column that holds a status message and a row of two
 * equal-width buttons. invoke reads the shared GiftInfoStatus state while composing, so a change
 * to that state recomposes the message. The two buttons only forward clicks to GiftCardModel: one
 * selects the ViewGift widget and the other calls displayResult.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonTypeV2
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoStatus

/**
 * Holds no state of its own. The status, the shared button state and the model are all passed in,
 * and every call of invoke renders from them.
 */
internal class GiftCardBottomBar(
    private val state: State<GiftInfoStatus>,
    private val buttonState: ButtonStateV2,
    private val model: GiftCardModel
) {
    /**
     * Emits the divider and the column as two siblings, so how they stack depends on the layout
     * the caller invokes this from. Inside a Column, the divider sits on top.
     */
    @Composable
    operator fun invoke() {
        val colors = BeColorV3
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(colors.neutral.line)
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading state.value here subscribes this composition to the state. The when needs no
            // else branch because None and Success cover every GiftInfoStatus, so adding a subtype
            // stops this from compiling until the new case is handled.
            val message = when (state.value) {
                // None still renders the Text, just with an empty string, instead of skipping it.
                GiftInfoStatus.None -> ""
                is GiftInfoStatus.Success -> (state.value as GiftInfoStatus.Success).labelIcon
            }
            Text(
                text = message,
                style = BeTypograpphyV3.body.textStyle.copy(color = colors.textColor.primary)
            )
            Spacer(modifier = Modifier.height(8.dp))

            // Because both buttons use weight(1f), they split the width left after the 8dp spacer
            // evenly. On a 360dp-wide screen the 16dp side padding leaves 328dp, so each button
            // gets 160dp.
            Row(
                modifier = Modifier
                    .background(colors.standard.white)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start ,
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons take the same buttonState, so they always share it. This one is set
                // to SECONDARY, while the other keeps the default type of BeButtonV2.
                BeButtonV2(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    text = stringResource(R.string.text_view_gift),
                    type = ButtonTypeV2.SECONDARY,
                    state = buttonState,
                    onClick = {
                        model.onViewGift()
                    }
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Confirm only calls onConfirm, and whatever follows is left to the model.
                BeButtonV2(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    text = stringResource(R.string.confirm),
                    state = buttonState,
                    onClick = {
                        model.onConfirm()
                    }
                )
            }
        }
    }
}
