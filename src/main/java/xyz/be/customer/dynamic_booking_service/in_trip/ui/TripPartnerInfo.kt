/*
 * Renders the partner block of the in-trip sheet from the optional partner info in the UI state:
 * the avatar, the partner's title, name and rating, and the chat, free-call and phone buttons.
 * The chat button carries a dot while a new chat message is unread. Emits nothing when the
 * partner info is null.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Lays out one horizontal row: the round avatar on the left, then a text column given weight 1f,
 * then up to three round icon buttons. The column's weight gives it only the width left after the
 * fixed 56 dp avatar and the 40 dp buttons, so a long name wraps or is squeezed while the buttons
 * stay in place. Whether the chat and free-call buttons show is decided by flags on the partner
 * info, while the phone button always shows. Every click is passed straight to the caller's
 * lambdas, and nothing is remembered here.
 */
@Composable
fun TripPartnerInfo(
    uiState: InTripUiState,
    onPartnerAvatarClick: () -> Unit,
    onChatClick: () -> Unit,
    onFreeCallClick: () -> Unit,
    onNormalCallClick: () -> Unit,
) {
    val partnerInfo = uiState.partnerInfo ?: return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar loads asynchronously and shows the loading placeholder until it arrives. The
        // clip comes before clickable, so the click ripple is drawn inside the circle.
        SubcomposeAsyncImage(
            model = partnerInfo.avatarUrl,
            contentDescription = null,
            loading = TripPartnerInfoLoadingPlaceholder::drawLoadingPlaceholder,
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .clickable { onPartnerAvatarClick() }
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // Leaving out an empty title also drops its 2 dp spacedBy gap, so the name moves to
            // the top of the column.
            if (partnerInfo.title.isNotEmpty()) {
                Text(text = partnerInfo.title, style = BeTypography.captionStyle, color = BeColorUsage.textSecondary)
            }
            Text(text = partnerInfo.name, style = BeTypography.titleStyle, color = BeColorUsage.textPrimary)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Color.Unspecified leaves the star drawable in its own colours instead of tinting
                // it.
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_develop_shape_star24),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier.size(14.dp)
                )
                // ratingNumber is already a string and is shown exactly as given, with no
                // formatting or rounding here.
                Text(
                    text = partnerInfo.ratingNumber,
                    style = BeTypography.captionStyle,
                    color = BeColorUsage.textSecondary,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
            // As with the title, an empty subtitle adds no blank line and no extra gap.
            if (partnerInfo.subtitle.isNotEmpty()) {
                Text(text = partnerInfo.subtitle, style = BeTypography.captionStyle, color = BeColorUsage.textSecondary)
            }
        }
        if (partnerInfo.isEnableChat) {
            // The Box stacks the unread dot on top of the chat button, and align(TopEnd) pins the
            // dot to the button's top-right corner.
            Box {
                ActionButton(R.drawable.be_ics_picon_user_interface_chat24, onChatClick)
                // The dot shows only when chat is enabled and a message is unread. Clearing
                // hasNewChatMessage in the state removes it on the next recomposition.
                if (partnerInfo.hasNewChatMessage) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(8.dp)
                            .background(Color.Red, CircleShape)
                    )
                }
            }
        }
        if (partnerInfo.isEnableFreeCall) {
            ActionButton(R.drawable.be_ics_picon_user_interface_freephone24, onFreeCallClick)
        }
        // The phone button has no flag guarding it, so it shows whenever partner info exists.
        ActionButton(R.drawable.be_ics_picon_user_interface_phone24, onNormalCallClick)
    }
}

@Composable
private fun ActionButton(icon: Int, onClick: () -> Unit) {
    // A 40 dp circle around a 24 dp icon gives an 8 dp margin on each side.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(BeColorUsage.surface)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(24.dp)
        )
    }
}
