/*
 * Renders a two-stop address input panel for a sender and a recipient, with a circular swap button
 * laid over its right edge. The pair is rebuilt into two InputModels whose sender flag is set by
 * position. Each model is drawn through StopItem with a caption, a one-line title and a one-line
 * address. The display helpers below choose between the model's own text and a role-specific
 * placeholder string. The alpha value dims every text and also switches the swap icon's tint and
 * its ripple.
 */
package xyz.be.delivery.ui.revampv2.home.ui.input

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.Pair
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.addrecipient.picklocation.getAddressNameWithSavedAddressForInput
import xyz.be.delivery.ui.revampv2.home.ui.model.InputModel

/**
 * The first element of inputAddress is always shown as the sender and the second as the recipient,
 * whatever their own sender flags hold. block is passed to StopItem as its onClick for both stops.
 * swap runs only from the overlaid button.
 */
@Composable
fun PadHomeInputOpt2(
    inputAddress: Pair<InputModel, InputModel>,
    swap: () -> Unit,
    block: (InputModel) -> Unit,
    alpha: Float
) {
    // The outer Box stacks the swap button on top of the column. The button is aligned CenterEnd,
    // so it sits vertically between the two stops.
    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .background(BeColorV3.instance.standard.white)
                .padding(start = 16.dp, top = 12.dp, end = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Fresh copies are built so that the sender flag follows list position, not the
            // incoming models. The index then feeds the test tags, so the sender row is tagged
            // btnAddressName0 and btnAddress0, and the recipient row ends in 1.
            listOf(
                InputModel(
                    sender = true,
                    name = inputAddress.first.name,
                    phone = inputAddress.first.phone,
                    addressName = inputAddress.first.addressName,
                    address = inputAddress.first.address
                ),
                InputModel(
                    sender = false,
                    name = inputAddress.second.name,
                    phone = inputAddress.second.phone,
                    addressName = inputAddress.second.addressName,
                    address = inputAddress.second.address
                )
            ).forEachIndexed { index, pad ->
                StopItem(
                    data = pad,
                    title = { data ->
                        Text(
                            text = data.getCaption(),
                            modifier = Modifier.alpha(alpha),
                            style = BeTypograpphyV3.caption.regularMedium
                        )
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // weight(1f) gives the title the rest of the row, so long names are
                            // cut to one line with an ellipsis. The primary color is used only
                            // when addressName is non-empty, and the placeholder title gets the
                            // secondary color.
                            Text(
                                text = data.displayTitleOpt2(),
                                modifier = Modifier
                                    .weight(1f)
                                    .testTag("btnAddressName$index")
                                    .alpha(alpha),
                                style = BeTypograpphyV3.title.boldMedium.copy(
                                    color = if (data.addressName.isNotEmpty()) BeColorV3.instance.textColor.primary else BeColorV3.instance.textColor.secondary,
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    },
                    address = { data ->
                        Text(
                            text = data.displayAddressOpt2(),
                            modifier = Modifier
                                .testTag("btnAddress$index")
                                .alpha(alpha),
                            style = BeTypograpphyV3.body.regularSmall.copy(
                                color = if (data.address.isNotEmpty()) BeColorV3.instance.textColor.accent else BeColorV3.instance.textColor.tertiary
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    },
                    onInput = block,
                    alpha = alpha
                )
            }
        }

        // Modifier order sets the size. The first 8dp is an outer end margin, then the clip and
        // background paint a circle, and the inner 8dp padding around the 24dp icon makes that
        // circle 40dp across.
        Box(
            modifier = Modifier
                .testTag("btnSwap")
                .padding(end = 8.dp)
                .clip(CircleShape)
                .background(BeColorV3.instance.themeColor.accent)
                .padding(8.dp)
                .align(Alignment.CenterEnd)
                .clickableOnce(
                    // the ripple is only shown while the control is fully opaque
                    indication = if (alpha == 1f) LocalIndication.current else null,
                    onClick = remember(swap) { { swap() } }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The icon is tinted muted whenever alpha is below 1 and primary otherwise. The button
            // itself is never faded by alpha.
            beImage(
                drawableId = R.drawable.be_ics_picon_arrows_swap_vertical24,
                width = 24,
                height = 24,
                colorFilter = if (alpha < 1f) ColorFilter.tint(BeColorV3.instance.textColor.muted)
                else ColorFilter.tint(BeColorV3.instance.textColor.primary)
            )
        }
    }
}

@Composable
fun InputModel.displayAddressOpt2(): String {
    // A non-empty address is shown as is. An empty one falls back to the sender or recipient
    // placeholder string.
    return if (address.isNotEmpty()) {
        address
    } else {
        if (sender) stringResource(R.string.pad_home_input_sender_address_op2)
        else stringResource(R.string.pad_home_input_recipient_address_op2)
    }
}

@Composable
fun InputModel.displayTitleOpt2(): String {
    // A non-empty addressName is passed through getAddressNameWithSavedAddressForInput before
    // display. An empty one falls back to a role-specific placeholder title.
    return if (addressName.isNotEmpty()) {
        addressName.getAddressNameWithSavedAddressForInput()
    } else {
        if (sender) stringResource(R.string.pad_home_input_sender_title_op2)
        else stringResource(R.string.pad_home_input_recipient_title_op2)
    }
}

/**
 * The caption depends only on the sender flag, so it never reflects the entered data.
 */
@Composable
fun InputModel.getCaption(): String {
    return if (sender) {
        stringResource(R.string.title_pad_sender_caption_opt2)
    } else {
        stringResource(R.string.title_pad_receiver_caption_opt2)
    }
}
