/*
 * Shows a tappable trip-detail banner that points the rider to a location guide, drawn only when
 * the trip state carries guideline info. It logs a tracking event once per guideline id, then
 * stacks a stretched background image under a row holding a navigation icon, a two-style text line
 * and a chevron. Tapping anywhere on the banner calls the supplied click handler through a
 * debounced click modifier.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.location_guide.tracking.AirportGuideTracking
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Callers always place this in their layout; when there is no guideline the composable returns
 * early and emits nothing.
 */
@Composable
fun TripDetailGuidelineInfo(
    tripDetail: TripDetailUiState,
    onGuidelineClick: () -> Unit
) {
    // Early return here means no tracking effect and no layout are produced for a null guideline.
    val guidelineInfo = tripDetail.guidelineInfo ?: return
    // Keying on the id runs the tracking call when the banner first appears and again only if the
    // id changes, not on every recomposition.
    LaunchedEffect(guidelineInfo.id) {
        // An empty id is never sent to tracking, though the banner itself is still drawn.
        if (guidelineInfo.id.isNotEmpty()) {
            AirportGuideTracking.instance.trackRideInTripSearchView(guidelineInfo.id)
        }
    }
    // Only the border uses this shape; the clip builds its own identical 12dp rounded shape.
    val shape = RoundedCornerShape(12.dp)

    // Modifier order matters: the background fills the full 52dp, then padding insets the card, so
    // clip, border and click area cover only the inner 40dp-tall region (52 minus 12 top).
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(BeColorUsage.backgroundColor)
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, BeColorScheme.borderColor, shape)
            .clickableDebounce(onClick = onGuidelineClick)
    ) {
        // Drawn first, so the Box stacks the row on top; FillBounds stretches the image to the
        // card without keeping its aspect ratio.
        Image(
            painter = painterResource(R.drawable.location_guide_background),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Icons take 24 + 8 + 24 dp, and the text gets whatever width is left inside the 12dp side
        // padding.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Unspecified tint keeps the drawable's own colors, unlike the chevron below.
            Icon(
                painter = painterResource(R.drawable.ic_navigation_direction),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified
            )
            Spacer(modifier = Modifier.width(8.dp))

            // Only size, weight, family and letter spacing are copied from these styles; colors
            // come from the text color usage instead.
            val interRegularTypography = BeTypography.titleStyle
            val interLightTypography = BeTypography.bodyStyle

            // For firstText "A" and secondText "B" this builds "A B": "A" in the title style and
            // primary color, a plain space, then "B" in the body style and secondary color.
            val annotatedText = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = BeColorUsage.primaryTextColor,
                        fontSize = interRegularTypography.fontSize,
                        fontWeight = interRegularTypography.fontWeight,
                        fontFamily = interRegularTypography.fontFamily,
                        letterSpacing = interRegularTypography.letterSpacing
                    )
                ) {
                    append(guidelineInfo.firstText)
                }
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = BeColorUsage.secondaryTextColor,
                        fontSize = interLightTypography.fontSize,
                        fontWeight = interLightTypography.fontWeight,
                        fontFamily = interLightTypography.fontFamily,
                        letterSpacing = interLightTypography.letterSpacing
                    )
                ) {
                    append(guidelineInfo.secondText)
                }
            }

            // Weight lets the text fill the remaining row width and wrap to at most two lines
            // before ellipsizing; the -1dp offset nudges the drawn text up without changing
            // layout.
            Text(
                text = annotatedText,
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = BeColorUsage.iconTint
            )
        }
    }
}
