/*
 * Draws a fixed empty-state block: a section header with a divider, then a rounded tile holding an
 * icon, a title and a centered message, all stacked and horizontally centered on the background
 * color. It takes no parameters and reads only string and drawable resources, so every call
 * renders the same layout.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import xyz.be.customer.R
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme

@Composable
fun SubEmptyView() {
    // Arrangement.Center only moves children when the column is taller than its content; no size
    // is set here, so that depends on the caller's constraints.
    Column(
        modifier = Modifier.background(BeColorScheme.backgroundColor),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BeSectionHeader(
            uiState = SectionHeaderUiState(
                title = stringResource(R.string.text_special_privileges),
                type = SectionHeaderType.ONLY_TITLE
            )
        )
        // Padding comes before width and height, so the 24dp gap lies outside the 48dp square and
        // the rounded surface covers only that square, leaving 8dp around the 32-unit icon on each
        // side.
        Box(
            modifier = Modifier
                .padding(top = 24.dp)
                .width(48.dp)
                .height(48.dp)
                .background(BeColorScheme.surfaceColor, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            beImage(
                resId = R.drawable.be_ics_picon_travel_ticket24,
                width = 32, height = 32
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // No textAlign is given, so a title that wraps is start-aligned within its padded width,
        // unlike the centered message below.
        Text(
            text = stringResource(R.string.title_sub_empty), style = BeTypograpphyV3.title.boldMedium,
            modifier = Modifier.padding(horizontal = 24.dp),
        )
        Spacer(modifier = Modifier.height(8.dp))
        // copy keeps the body style and overrides only its color; the bottom 24dp padding is the
        // only space below the content.
        Text(
            text = stringResource(R.string.message_sub_empty),
            style = BeTypograpphyV3.body.regularSmall.copy(
                color = BeColorV3.textColor.primary,
            ),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp),
        )
    }
}
