/*
 * Renders a full-width challenges section: a title-only section header above a horizontally
 * scrolling row of challenge cards. The caller owns the scroll state and the list, and the three
 * card callbacks pass straight through to every card unchanged. Card width depends on how many
 * challenges there are, so a single card fills the screen while several cards leave the next one
 * partly in view.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengeEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.widget.ChallengeWidget
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Each callback is an extension on ChallengeEntityUI, so the card runs it with its own challenge
 * as the receiver; all three default to doing nothing.
 */
@Composable
fun ChallengeUI(
    state: LazyListState,
    data: List<ChallengeEntityUI>,
    onAccept: (ChallengeEntityUI) -> Unit = {},
    onToggle: (ChallengeEntityUI, Boolean) -> Unit = { _, _ -> },
    onClick: (ChallengeEntityUI) -> Unit = {}
) {
    // Supplies the screen width in dp that the card width is computed from below.
    val configuration = LocalConfiguration.current
    val modifier = Modifier
        .background(BeColorUsage.backgroundColor)
        .fillMaxWidth()
        .wrapContentHeight()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is always visible, so it shows even when the list is empty and the row holds
        // only the leading spacer.
        BeSectionHeader(SectionHeaderUiState(
            type = SectionHeaderType.ONLY_TITLE,
            title = stringResource(R.string.text_challenge_title),
        ))

        LazyRow(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            state = state
        ) {
            // Leading 16dp inset before the first card, so the row starts in line with the page's
            // left margin.
            item {
                Spacer(modifier = Modifier.width(16.dp))
            }
            items(data.size, key = null) { index ->
                val challenge = data[index]
                // With several cards on a 400dp screen, each is 280dp wide with 8dp end padding. A
                // single card is 400 − 32 = 368dp with no padding, which after the 16dp spacer
                // leaves a 16dp right margin.
                ChallengeWidget(
                    modifier = Modifier.padding(
                        end = if (data.size > 1) (8.dp) else 0.dp
                    ).width(((configuration.screenWidthDp.dp * (if (data.size > 1) (7f / 10f) else 1f)) - if (data.size > 1) 0.dp else 32.dp)),
                    data = challenge,
                    onAccept = onAccept,
                    onToggle = onToggle,
                    onClick = onClick
                )
            }
        }
    }
}
