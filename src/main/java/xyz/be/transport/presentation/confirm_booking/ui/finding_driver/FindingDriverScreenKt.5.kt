/*
 * Renders two optional banners on a sheet-coloured background: a rounded note for a price update
 * and a one-line priority row with an icon. Each takes its UI-state object and returns before
 * emitting anything when that state lacks text, so callers can invoke them unconditionally. Both
 * rely on modifier order, painting the sheet colour outside the padding and a rounded fill inside
 * it.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.radius.BeRadius
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPriceUpdateInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPriorityInfo

@Composable
fun PriceUpdateInformMessage(info: FindingDriverPriceUpdateInfo?) {
    // All three checks must pass for anything to draw; for example, isShow true with an empty
    // poolTripNote still renders nothing.
    if (info == null || !info.isShow || info.poolTripNote.isEmpty()) return
    // The outer box fills the width with the sheet colour and 16/8 dp padding, so the note appears
    // inset from the sheet edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.sheetBackground())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Clip is applied before the background so the note fill takes the rounded corner; the
        // padding after it spaces the text inside that fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(BeRadius.cornerRadius()))
                .background(BeColorScheme.noteBackground())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The -1 dp offset moves only where the text is drawn, not its measured size, so the
            // row height is unchanged.
            Text(
                text = info.poolTripNote,
                color = BeColorUsage.noteText(),
                style = BeTypography.noteStyle(),
                modifier = Modifier.offset(y = (-1).dp),
            )
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun PriorityInfo(
    info: FindingDriverPriorityInfo,
) {
    // An empty text skips the whole row, including the icon and the 12 dp bottom spacing.
    if (info.text.isEmpty()) return

    // The first background and padding paint the sheet colour around the row, 16 dp at the sides
    // and 12 dp below. The clip and second background then apply only inside that area, giving an
    // 8 dp rounded highlight with 8 dp inner padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.sheetBackground())
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorScheme.highlightBackground())
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fixed at 16 by 16 dp, and spacedBy places 4 dp between it and the text.
        Icon(
            painter = painterResource(id = R.drawable.ic_double_star),
            contentDescription = "",
            modifier = Modifier.width(16.dp).height(16.dp),
            tint = BeColorUsage.highlightIcon(),
        )

        // One line with an ellipsis keeps the row height fixed for long text. testTagsAsResourceId
        // exposes the test tag as a resource id to UI automation tools.
        Text(
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true; Unit }.testTag("\$xyz.be.customer:id/text_view_priority_dispatch_pool"),
            text = info.text,
            color = BeColorUsage.highlightText(),
            style = BeTypography.priorityStyle(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
