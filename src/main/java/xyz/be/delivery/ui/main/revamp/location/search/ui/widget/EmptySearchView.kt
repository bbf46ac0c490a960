/*
 * Draws a tappable row that shows a caller-supplied icon, a one-line text and a trailing chevron,
 * and runs block when the row is tapped. The text column takes the width between the fixed icon
 * and the fixed chevron.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * The opt-in is needed because testTagsAsResourceId, set in the text's semantics, is an
 * experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun EmptySearchView(icon: @Composable () -> Unit, text: String, block: () -> Unit) {
    // Background comes before padding in the chain, so the background colour also fills the 16dp
    // and 12dp padding around the content.
    Row(
        modifier = Modifier
            .background(BeColorScheme.background)
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
            .clickableOnce { block() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is drawn at its own size with no modifier, so its width is set entirely by the
        // caller.
        icon()
        // Weight 1f gives this column all the width left after the icon and chevron are measured,
        // which keeps the chevron at the row's end even when the text is short.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weight with fill false lets the text be narrower than the available space, yet
                // caps it there. A long string is cut to one line and ends in an ellipsis.
                Text(
                    modifier = Modifier
                        .semantics {
                            // This exposes the testTag below as a resource id to UI
                            // Automator-style tests.
                            testTagsAsResourceId = true
                            contentDescription = text
                        }
                        .testTag("text_choose_on_map")
                        .padding(end = 4.dp)
                        .weight(1f, false),
                    text = text,
                    style = BeTypograpphyV3.body.textStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // The chevron is a fixed 24 by 24 dp, with 18dp of padding before it and 6dp after it. It
        // is tinted with the icon colour.
        beImage(
            Modifier
                .padding(start = 18.dp, end = 6.dp)
                .align(Alignment.CenterVertically)
                .width(24.dp)
                .height(24.dp),
            R.drawable.be_ics_picon_arrows_chevron_right24,
            colorFilter = ColorFilter.tint(BeColorUsage.icon)
        )
    }
}
