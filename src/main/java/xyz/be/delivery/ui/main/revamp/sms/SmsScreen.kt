/*
 * Renders a read-only screen that summarizes an SMS for a booking: a notice banner, disabled
 * sender and receiver fields, and a rich-text preview of the message. SmsScreenUI takes a
 * BookingDetailEvent.ShowSmsInfo and lays out four LazyColumn items in a fixed order. Each item
 * ends with its own bottom spacer, so the gaps belong to the items rather than sitting between
 * them. The private Sender helper wraps BeTextField to show a titled value. Before
 * BeRichTextUtilV2 turns the message segments into styled text, their placeholder text is
 * rewritten.
 */
package xyz.be.delivery.ui.main.revamp.sms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.input.BeRichTextUtilV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.widget.bespannable.TextStyleModel
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingDetailEvent
import xyz.be.new_core_ui.components.form.BeTextField
import xyz.be.new_core_ui.components.form.TextFieldSize
import xyz.be.new_core_ui.components.form.TextFieldState
import xyz.be.new_core_ui.components.form.TextFieldUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
private fun Sender(modifier: Modifier, title: String, value: String) {
    Box(modifier = modifier) {
        // The displayed text starts as the given value and is swapped only when that value is
        // exactly empty. A whitespace-only sender or receiver is therefore shown as is, not
        // replaced by R.string.text_sms_na.
        var text = value
        if (value.isEmpty()) {
            text = stringResource(R.string.text_sms_na)
        }
        // Read-only field: input changes are ignored
        BeTextField(uiState = TextFieldUiState(size = TextFieldSize.BIG, state = TextFieldState.DISABLE, value = text), onValueChange = {},
            leadingContent = {
                Text(text = title, color = BeColorUsage.textPrimary, style = BeTypography.body)
            }
        )
    }
}

@Composable
fun SmsScreenUI(data: BookingDetailEvent.ShowSmsInfo) {

    // The list fills the screen on a white background. navigationBarsPadding keeps the last item
    // above the system navigation bar.
    LazyColumn(
        modifier = Modifier
            .background(color = Color.White)
            .fillMaxWidth()
            .fillMaxHeight()
            .navigationBarsPadding()
    ) {
        // The background comes before the padding, so the tinted area includes the 16dp and 8dp
        // insets. It has no fillMaxWidth, so the banner is only as wide as its text.
        item {
            Text(
                text = data.notice,
                modifier = Modifier
                    .background(color = BeColorV3.instance.extended.background)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                style = BeTypograpphyV3.body.medium.copy(color = BeColorV3.instance.textColor.primary)
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        // The sender and receiver rows share Sender with identical 16dp side insets, so their
        // fields line up. Only the title resource and the value differ.
        item {
            Sender(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                stringResource(R.string.title_pad_sender),
                data.sender
            )
            Spacer(modifier = Modifier.height(16.dp))

        }
        item {
            Sender(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                stringResource(R.string.title_pad_receiver),
                data.receiver
            )
            Spacer(modifier = Modifier.height(16.dp))

        }

        // The header and the message box sit in one item, so they scroll and recycle together.
        item {
            Text(
                text = stringResource(R.string.text_sms_content_info),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp),
                color = BeColorUsage.textPrimary,
                style = BeTypography.body
            )
            Spacer(modifier = Modifier.height(8.dp))

            // The modifiers are applied in order: the outer 16dp inset, then a border and a
            // background that share the same 8dp rounded shape, then a 12dp inner padding that
            // keeps the text off the border.
            Text(
                text = BeRichTextUtilV2.convert(
                    // Swap the SENDER_NAME placeholder for the localized sender hint
                    data.contents.map {
                        // Matching is done per segment, and copy keeps each segment's other
                        // fields. Every occurrence in a segment is replaced, and segments without
                        // the placeholder pass through unchanged.
                        it.copy(text = it.text.replace("SENDER_NAME", stringResource(R.string.txt_sms_note_sender_hint)))
                    },
                    BeTypograpphyV3.body.medium.toSpanStyle().copy(color = BeColorV3.instance.textColor.secondary)
                ),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .border(
                        width = 1.dp,
                        color = BeColorV3.instance.neutral.border,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(
                        color = BeColorV3.instance.surface.secondary.background,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(12.dp),
                color = BeColorUsage.textPrimary,
                style = BeTypography.body
            )
        }
    }
}
