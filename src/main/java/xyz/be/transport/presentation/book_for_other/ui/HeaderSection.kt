/*
 * Draws the top bar of the book-a-ride-for-someone-else screen: a back arrow, the title and an
 * info icon in one horizontal row. Taps on the two icons are passed to the caller's callbacks, and
 * the composable keeps no state of its own beyond the remembered interaction sources. The back
 * icon and title carry test tags that UI automation can read as resource ids.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.book_for_other.ui

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp

import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * onInfoClick defaults to an empty lambda, so callers that pass only onBackClick still get a
 * tappable info icon that does nothing.
 */
@Composable
fun HeaderSection(
    onBackClick: () -> Unit,
    onInfoClick: () -> Unit = {}
) {
    // Because background comes before padding in the modifier chain, the header colour also fills
    // the 16dp and 12dp padding area.
    Row(
        modifier = Modifier
            .background(BeColorScheme.headerBackground)
            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Remembering the interaction source keeps the same instance across recompositions, and
        // indication = null means a tap shows no ripple.
        val backInteractionSource = remember { MutableInteractionSource() }
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_arrows_arrows_left24),
            contentDescription = "back",
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = backInteractionSource,
                    indication = null
                ) { onBackClick() }
                .semantics { testTagsAsResourceId = true }
                .testTag("ivBack")
        )

        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the title all width left over after both icons and the spacer, which
        // pushes the info icon to the row's right end.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = stringResource(id = R.string.book_ride_for_other),
                style = BeTypography.titleStyle,
                color = BeColorUsage.titleTextColor,
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvHeaderTitle"),
            )
        }
        // Each icon gets its own remembered interaction source, so press states on one icon never
        // affect the other.
        val infoInteractionSource = remember { MutableInteractionSource() }
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_userinterface_info_alt24),
            contentDescription = "info",
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = infoInteractionSource,
                    indication = null
                ) { onInfoClick() }
        )
    }
}
