/*
 * Renders a tappable, highlighted cancellation-fee banner for a fare bottom sheet, or nothing when
 * there is no fee text. The fee text is split on bold tags into an annotated string, which is laid
 * out in a row between a warning icon and a chevron. The banner's top padding follows the sheet's
 * slide offset. A remembered flag makes the layout callback report the banner as shown only once
 * while it stays in composition, and taps go through a debounced click handler.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareBottomSheetInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareCancelFeeInfo
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
private fun CancelFeeInfo(
    bottomSheetInfo: FareBottomSheetInfo,
    cancelFeeInfo: FareCancelFeeInfo?,
    onClick: () -> Unit,
    onShown: () -> Unit
) {
    // A null fee info or an empty text both exit before any state is remembered, so no banner is
    // drawn and onShown is never called.
    if (cancelFeeInfo == null) {
        return
    }
    if (cancelFeeInfo.text.isEmpty()) {
        return
    }
    var isShown by remember { mutableStateOf(false) }
    // The text marks its bold part with <b>...</b>
    val parts = cancelFeeInfo.text.split(Regex("<b>|</b>"))
    val annotatedText = buildAnnotatedString {
        // Only a text with exactly one bold span gets styled: "Fee <b>20%</b> applies" splits into
        // three parts. Any other part count leaves the annotated string empty while the row is
        // still drawn.
        if (parts.size == 3) {
            withStyle(
                SpanStyle(
                    color = BeColorUsage.textColor,
                    fontSize = BeTypography.bodyRegular.fontSize,
                    fontWeight = BeTypography.bodyRegular.fontWeight,
                    fontFamily = BeTypography.bodyRegular.fontFamily,
                    letterSpacing = BeTypography.bodyRegular.letterSpacing
                )
            ) {
                append(parts[0])
            }
            // The middle part is the text that sat between the tags and takes the bold body style,
            // while the outer parts keep the regular style.
            withStyle(
                SpanStyle(
                    color = BeColorUsage.textColor,
                    fontSize = BeTypography.bodyBold.fontSize,
                    fontWeight = BeTypography.bodyBold.fontWeight,
                    fontFamily = BeTypography.bodyBold.fontFamily,
                    letterSpacing = BeTypography.bodyBold.letterSpacing
                )
            ) {
                append(parts[1])
            }
            withStyle(
                SpanStyle(
                    color = BeColorUsage.textColor,
                    fontSize = BeTypography.bodyRegular.fontSize,
                    fontWeight = BeTypography.bodyRegular.fontWeight,
                    fontFamily = BeTypography.bodyRegular.fontFamily,
                    letterSpacing = BeTypography.bodyRegular.letterSpacing
                )
            ) {
                append(parts[2])
            }
        }
    }
    // Modifier order matters here. The outer padding sits on the plain background, and clip and
    // the highlight color shape the inner box, so the click area and the inner padding cover only
    // the rounded highlight. Top padding is slideOffset times 8 dp, so an offset of 0.5 gives 4
    // dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor)
            .padding(
                start = 8.dp,
                top = (bottomSheetInfo.slideOffset * 8).dp,
                end = 8.dp,
                bottom = 8.dp
            )
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorScheme.highlightColor)
            .clickableDebounce(onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .onGloballyPositioned {
                // onGloballyPositioned runs on every layout pass, and this flag stops onShown from
                // firing again after the first call.
                if (isShown) {
                    return@onGloballyPositioned
                }
                isShown = true
                onShown.invoke()
            },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_user_interface_c_warning_line24),
            contentDescription = "",
            modifier = Modifier.size(12.dp),
            tint = BeColorUsage.iconColor
        )
        // Weight gives the text the space left between the two 12 dp icons, and the offset shifts
        // it up by 1 dp.
        Text(
            text = annotatedText,
            modifier = Modifier
                .weight(1f)
                .offset(y = (-1).dp)
        )
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
            contentDescription = "",
            modifier = Modifier.size(12.dp),
            tint = BeColorUsage.iconColor
        )
    }
}
