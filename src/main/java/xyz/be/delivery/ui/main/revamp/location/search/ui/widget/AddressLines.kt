/*
 * Renders a search result's address as a primary line capped at two lines, plus a tappable toggle
 * line when a secondary address is not blank. AddressLines picks the toggle label from isOldMap
 * and passes it, along with a collapse label, to AddressLine2, which keeps an expanded flag in
 * saveable state. Collapsed, the toggle shows the label and a down-arrow icon. Expanded, it shows
 * the collapse label, an up-arrow icon and the secondary address. Each tap flips the flag and
 * reports the new state through trackDataViewToggle.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackDataViewToggle
import xyz.be.delivery.util.withTestTag
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun AddressLine1(address: String) {
    Text(
        modifier = Modifier
            .withTestTag("search_result_item_address"),
        text = address,
        style = BeTypograpphyV3.caption.regular.copy(
            color = BeColorUsage.textDefault
        ),
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
fun AddressLine2(
    label: String,
    collapseLabel: String,
    address: String,
    isOldMap: Boolean
) {
    // rememberSaveable keeps the flag through recomposition and saved-state restoration, such as
    // rotation, and it starts collapsed.
    var isExpanded by rememberSaveable { mutableStateOf(false) }

    // The link-coloured label comes first and the arrow placeholder follows it. The placeholder id
    // must match a key in inlineContent below, or no icon is drawn.
    val annotatedText = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = BeColorUsage.textLink
            )
        ) {
            append(if (isExpanded) collapseLabel else label)
        }
        appendInlineContent(if (isExpanded) "arrowIconUp" else "arrowIconDown")
    }

    // Expanded, this reads as collapseLabel, the up arrow, a space, then the address. Collapsed,
    // the address is left out, so only the label and the down arrow remain.
    val text = buildAnnotatedString {
        append(annotatedText)
        if (isExpanded) {
            append(" ")
            append(address)
        }
    }

    // Both icons are declared every time, but only the id referenced in the text is drawn. The
    // 20sp size makes the icons scale with the font size.
    val inlineContent = mapOf(
        "arrowIconDown" to InlineTextContent(
            Placeholder(height = 20.sp, width = 20.sp, placeholderVerticalAlign = PlaceholderVerticalAlign.Center)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_expand_more),
                contentDescription = "Arrow down",
            )
        },
        "arrowIconUp" to InlineTextContent(
            Placeholder(height = 20.sp, width = 20.sp, placeholderVerticalAlign = PlaceholderVerticalAlign.Center)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_expand_less),
                contentDescription = "Arrow up",
            )
        }
    )

    Text(
        modifier = Modifier
            .fillMaxWidth()
            .withTestTag("search_result_item_address_2025")
            .clickableOnce(indication = null) {
                isExpanded = !isExpanded
                // Tracking receives the value after the flip, so true means the line was just
                // expanded.
                trackDataViewToggle(isExpanded, isOldMap)
            },
        text = text,
        style = BeTypography.bodySmall.copy(
            color = BeColorUsage.textDefault
        ),
        inlineContent = inlineContent,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}

@Composable
fun AddressLines(
    address: String,
    addressSecondary: String,
    isOldMap: Boolean
) {
    // This collapse string becomes AddressLine2's label while expanded.
    val viewMapTitle = stringResource(id = R.string.collapse)
    val viewOldMapTitle = stringResource(id = R.string.view_old_map)
    val viewNewMapTitle = stringResource(id = R.string.view_new_map)
    AddressLine1(address = address)
    // A secondary address that is empty or only whitespace hides the toggle line entirely.
    if (addressSecondary.isNotBlank()) {
        AddressLine2(
            label = if (isOldMap) viewOldMapTitle else viewNewMapTitle,
            collapseLabel = viewMapTitle,
            address = addressSecondary,
            isOldMap = isOldMap
        )
    }
}

/*
 * Defines the collapse and expand arrow icons as composable lambdas of the same shape, so either
 * one can go in the same slot; both draw a 24 px drawable with the shared arrow tint.
 */
val expandLessIcon: @Composable (String) -> Unit = {
    Icon(
        painter = painterResource(R.drawable.be_ics_picon_arrows_expand_less24),
        contentDescription = null,
        tint = BeColorUsage.arrowIconTint
    )
}

val expandMoreIcon: @Composable (String) -> Unit = {
    Icon(
        painter = painterResource(R.drawable.be_ics_picon_arrows_expand_more24),
        contentDescription = null,
        tint = BeColorUsage.arrowIconTint
    )
}
