/*
 * Shows a trip's service note as a rounded, tinted card with centered text. It draws nothing when
 * the trip state has no note or the note text is empty.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState

@Composable
internal fun ServiceNoteInfo(
    tripDetail: TripDetailUiState,
) {
    // A null note or an empty text ends the composable early, so no empty card and no padding are
    // left on screen.
    val serviceNoteInfo = tripDetail.serviceNoteInfo ?: return
    if (serviceNoteInfo.text.isEmpty()) return
    // Modifier order matters here. The first background fills the outer margin with the surface
    // color. The clip and the second background then shape only the inner note card, and its own
    // padding sets the text in from the card's edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surfaceBackground)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp, top = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorScheme.noteBackground)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {

        Text(
            text = serviceNoteInfo.text,
            color = BeColorUsage.noteText,
            style = BeTypography.noteTextStyle,
        )
    }
}
