/*
 * Shows a one-line suggestion to pay with a particular method, driven by a state flow held on the
 * booking model. The composable collects that flow and picks a layout from the current state. For
 * None it draws only a divider. For Success it draws an icon and a formatted sentence, followed by
 * a divider. Any other state draws nothing.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.payment.getPaymentShortNameIfEmpty
import xyz.be.customer.R
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.booking.model.PromotePaymentSuggestionModelState
import xyz.be.delivery.util.formatThousands

@Composable
fun PromotePaymentSuggestion(padBookingModel: PadBookingModel) {
    // Collection is tied to the lifecycle, so updates pause while the host is below STARTED, and
    // each new value recomposes this function.
    val modelState = padBookingModel.deliveryPlusFlow.collectAsStateWithLifecycle()
    val state = modelState.value

    // With no suggestion, only a 1 dp line is drawn. Its 8 dp bottom padding matches the gap under
    // the divider in the Success branch.
    if (state == PromotePaymentSuggestionModelState.None) {
        Spacer(
            modifier = Modifier
                .padding(top = 0.dp, bottom = 8.dp)
                .height(1.dp)
                .fillMaxWidth()
                .background(BeColorV3.neutral.line)
        )
    } else if (state is PromotePaymentSuggestionModelState.Success) {
        val data = state.data
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon is fixed at 16 dp square, with a 2 dp top offset inside the vertically
                // centered row.
                beImage(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .width(16.dp)
                        .height(16.dp),
                    imageUrl = data.urlImage
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The schedule flag only chooses which description resource fills the first format
                // argument.
                val description = if (data.isSchedule) stringResource(R.string.promote_payment_suggestion_schedule) else stringResource(R.string.promote_payment_suggestion_other)
                // This one formatted string is used both inside the sentence and as the text of
                // the rich span, so the two always match.
                val discount = data.price.formatThousands()
                // Without a payment name, the payment method's short name is shown instead
                val suggestion = stringResource(R.string.promote_payment_suggestion, description, discount, data.paymentName.ifEmpty { getPaymentShortNameIfEmpty(data.paymentMethod).toString() })
                val text = BeRichTextModel(suggestion, style = BeTypograpphyV3.caption.regular.copy(color = BeColorV3.textColor.primary))
                // The discount span gets the label style, while the rest of the sentence uses the
                // caption style.
                val textDiscount = BeRichTextModel(discount, style = BeTypograpphyV3.label.regular.copy(color = BeColorV3.textColor.primary), tag = "tag1", link = "")
                BeRichText(
                    content = text,
                    linkTextData = mutableListOf(textDiscount)
                ) {

                }
            }
            // This divider closes the suggestion, with 8 dp above and below it.
            Spacer(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 8.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(BeColorV3.standard.divider)
            )
        }
    }
}
