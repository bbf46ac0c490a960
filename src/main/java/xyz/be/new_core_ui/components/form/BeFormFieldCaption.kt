/*
 * Renders the caption line under a form field in one of six looks, chosen by the caption type in
 * FormFieldCaptionUiState. The public composable only dispatches, and each private composable
 * reads just the fields it needs: caption is ignored for COUNT, and count and maxCount are ignored
 * for every other type. Success, warning and error captions share one layout, a 12dp tinted icon
 * pushed down 4dp, a 5dp gap and then the text. Count and action-link captions build their own
 * Text instead of using CenterText.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.CenterText
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Displays the caption text beneath a form field
 *
 * @param uiState The UI state for all captions
 * @param onActionLinkClick If needed, the callback to call when the action link caption is clicked,
 *  passing in the url for the action link.
 */
@Composable
fun BeFormFieldCaption(uiState: FormFieldCaptionUiState,
                       onActionLinkClick: ((String) -> Unit)? = null) {
    // Each branch forwards only the state fields its caption type uses, so the other fields in
    // uiState have no effect on what is drawn.
    when (uiState.type) {
        FormFieldCaptionType.DEFAULT -> {
            DefaultCaption(uiState.caption)
        }
        FormFieldCaptionType.SUCCESS -> {
            SuccessCaption(uiState.caption)
        }
        FormFieldCaptionType.WARNING -> {
            WarningCaption(uiState.caption)
        }
        FormFieldCaptionType.ERROR -> {
            ErrorCaption(uiState.caption)
        }
        FormFieldCaptionType.COUNT -> {
            CountCaption(
                count = uiState.count,
                maxCount = uiState.maxCount
            )
        }
        // The optional callback is passed through unchanged, and when it is null a tap on the link
        // does nothing.
        FormFieldCaptionType.ACTION_LINK -> {
            ActionLinkCaption(
                caption = uiState.caption,
                actionLinkUrl = uiState.actionLinkUrl,
                onActionLinkClick = onActionLinkClick
            )
        }
    }
}

@Composable
private fun DefaultCaption(caption: String) {
    // This is the only status-free text caption: it has no icon and uses the plain caption style
    // with the secondary text colour.
    CenterText(
        text = caption,
        style = BeTypography.caption,
        color = BeColorUsage.secondaryTextColor
    )
}

@Composable
private fun SuccessCaption(caption: String) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {

        // The row is top-aligned, so this 4dp top padding is what lowers the small icon to sit
        // beside the first line of text instead of at its very top.
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
        ) {
            Icon(painter = painterResource(id = R.drawable.be_ics_picon_user_interface_c_check24),
                contentDescription = "",
                modifier = Modifier
                    .width(12.dp)
                    .height(12.dp),
                tint = BeColorUsage.successColor
            )
        }

        Spacer(modifier = Modifier.width(5.dp))
        // Success, warning and error captions all take the error-caption text style; only the
        // icon, its tint and the text colour set them apart.
        CenterText(
            text = caption,
            style = BeTypography.errorCaption,
            color = BeColorUsage.successTextColor
        )
    }
}

@Composable
private fun WarningCaption(caption: String) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {

        Box(
            modifier = Modifier
                .padding(top = 4.dp)
        ) {
            Icon(painter = painterResource(id = R.drawable.be_ics_picon_user_interface_c_warning24),
                contentDescription = "",
                modifier = Modifier
                    .width(12.dp)
                    .height(12.dp),
                tint = BeColorUsage.warningColor
            )
        }

        Spacer(modifier = Modifier.width(5.dp))
        CenterText(
            text = caption,
            style = BeTypography.errorCaption,
            color = BeColorUsage.warningTextColor
        )
    }
}

@Composable
private fun ErrorCaption(caption: String) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {

        Box(
            modifier = Modifier
                .padding(top = 4.dp)
        ) {
            // This differs from the warning caption only in the drawable resource and the error
            // colour pair used for the tint and text.
            Icon(painter = painterResource(id = R.drawable.be_ics_picon_userinterface_warning24),
                contentDescription = "",
                modifier = Modifier
                    .width(12.dp)
                    .height(12.dp),
                tint = BeColorUsage.errorColor
            )
        }

        Spacer(modifier = Modifier.width(5.dp))
        CenterText(
            text = caption,
            style = BeTypography.errorCaption,
            color = BeColorUsage.errorTextColor
        )
    }
}

@Composable
private fun CountCaption(count: Int, maxCount: Int) {
    // The check is inclusive, so reaching the limit already switches to the error look: with
    // maxCount 50, a count of 49 stays in the caption style and a count of 50 turns to the error
    // style.
    val textStyle = if (count >= maxCount) {
        BeTypography.errorCaption
    } else {
        BeTypography.caption
    }
    val textColor = if (count >= maxCount) {
        BeColorUsage.errorTextColor
    } else {
        BeColorUsage.secondaryTextColor
    }

    // For count 12 and maxCount 100 this draws "12/100" as two spans, so the count part and the
    // "/100" part can be styled separately.
    Text(
        buildAnnotatedString {
            // Only weight, size, family and letter spacing are copied from the chosen TextStyle
            // into the span, and the colour comes from the threshold check above.
            withStyle(
                style = SpanStyle(
                    color = textColor,
                    fontWeight = textStyle.fontWeight,
                    fontSize = textStyle.fontSize,
                    fontFamily = textStyle.fontFamily,
                    letterSpacing = textStyle.letterSpacing
                )
            ) {
                append(
                    count.toString()
                )
            }
            withStyle(
                style = SpanStyle(
                    color = BeColorUsage.secondaryTextColor,
                    fontWeight = BeTypography.caption.fontWeight,
                    fontSize = BeTypography.caption.fontSize,
                    fontFamily = BeTypography.caption.fontFamily,
                    letterSpacing = BeTypography.caption.letterSpacing
                )
            ) {
                // The slash goes inside this span, so "/maxCount" always keeps the secondary
                // caption look even when the count part is shown as an error.
                append("/$maxCount")
            }
        })
}

@Composable
private fun ActionLinkCaption(
    caption: String,
    actionLinkUrl: String,
    onActionLinkClick: ((String) -> Unit)? = null
) {
    // Passing indication = null removes the visual tap feedback, and the interaction source is
    // remembered so it survives recomposition. A tap hands actionLinkUrl to the callback, not the
    // caption text, and maxLines = 1 keeps the link on a single line.
    Text(
        text = caption,
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = { onActionLinkClick?.invoke(actionLinkUrl) }
        ),
        color = BeColorUsage.linkTextColor,
        maxLines = 1,
        style = BeTypography.caption
    )
}

/** The caption under the lower-case name some screens call, with the state named state or uiState. */
@Composable
fun beFormFieldCaption(state: FormFieldCaptionUiState? = null, uiState: FormFieldCaptionUiState? = null) {
    (state ?: uiState)?.let { BeFormFieldCaption(it) }
}
