/*
 * Renders the in-trip content section as one vertical Column: a header with the title, a copy icon
 * and two sub-labels, then an optional time/distance strip, one row per location, and an optional
 * attributes block. TripContentInfo is the only public entry point; it reads
 * uiState.contentSectionInfo once and hands it to private composables, each of which decides for
 * itself whether to emit anything. The call order in TripContentInfo is therefore the visual order
 * of the sections. The only input passed down is onCopyTripIdClick, which is wired to the copy
 * icon; no other state is held.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.core.data.models.BeAddress
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun TripContentInfo(
    uiState: InTripUiState,
    onCopyTripIdClick: () -> Unit,
) {
    // When contentSectionInfo is null the composable returns before emitting any layout, so it
    // takes no space in the caller.
    val contentSectionInfo = uiState.contentSectionInfo ?: return

    Column(modifier = Modifier.fillMaxWidth()) {
        showSectionHeader(contentSectionInfo, onCopyTripIdClick)
        showTripTimeDistanceInfo(contentSectionInfo)

        // Each location adds a row plus its own divider, so an empty list leaves nothing between
        // the time strip and the attributes block.
        contentSectionInfo.locations.forEach { location ->
            showTripLocationInfo(location)
        }

        showTripAttributesInfo(contentSectionInfo)
    }
}

/**
 * Lays out a top Row that holds a weighted title-and-icon group and a trailing subLabel1, with
 * subLabel2 on its own line underneath.
 */
@Composable
private fun showSectionHeader(
    info: InTripUiState.ContentSectionInfo,
    onCopyTripIdClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // weight(1f) gives this group whatever width remains after subLabel1 is measured at
            // its natural size, so a long title shrinks rather than pushing subLabel1 out of the
            // row.
            Row(
                modifier = Modifier.weight(weight = 1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // fill = false lets a short title take only its own width, so the copy icon sits
                // right after the text; a long title is capped at the remaining width and still
                // leaves room for the icon.
                Text(
                    modifier = Modifier
                        .weight(weight = 1f, fill = false)
                        .offset(y = (-1).dp),
                    text = info.title,
                    style = BeTypography.titleStyle,
                    color = BeColorUsage.primaryText,
                )

                // The click target is exactly the 16dp icon, because clickable comes after the
                // size modifiers; indication = null removes the ripple, and the remembered
                // interaction source keeps one instance across recompositions.
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .clickable(
                            onClick = onCopyTripIdClick,
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ),
                    painter = painterResource(R.drawable.be_ics_picon_develop_copy24),
                    contentDescription = "",
                    tint = BeColorUsage.icon,
                )
            }

            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = info.subLabel1,
                style = BeTypography.bodyStyle,
                color = BeColorUsage.secondaryText,
            )
        }

        Text(
            modifier = Modifier.offset(y = (-1).dp),
            text = info.subLabel2,
            style = BeTypography.bodyStyle,
            color = BeColorUsage.secondaryText,
        )
    }
}

/**
 * Draws one location as a 24dp icon loaded from iconUrl, followed by a column with the label and
 * the address text. A 1dp divider is emitted after the row.
 */
@Composable
private fun showTripLocationInfo(
    location: InTripUiState.ContentSectionInfo.Location
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        AsyncImage(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            model = location.iconUrl,
            contentScale = ContentScale.Fit,
            contentDescription = "",
        )

        Column(
            modifier = Modifier.weight(weight = 1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = location.label,
                style = BeTypography.bodyStyle,
                color = BeColorUsage.secondaryText,
            )

            // The shown text comes from BeAddress's labelName and labelAddress rather than
            // directly from addressName and address.
            val address = BeAddress(location.addressName, location.address)
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = (-1).dp),
                text = buildAnnotatedString {
                    // Only the size, family, weight and letter spacing of titleStyle are copied
                    // into the span; other text settings come from the Text's default style. Both
                    // spans sit in one Text, so name and address wrap as a single paragraph.
                    withStyle(
                        style = SpanStyle(
                            color = BeColorUsage.primaryText,
                            fontSize = BeTypography.titleStyle.fontSize,
                            fontFamily = BeTypography.titleStyle.fontFamily,
                            fontWeight = BeTypography.titleStyle.fontWeight,
                            letterSpacing = BeTypography.titleStyle.letterSpacing,
                        )
                    ) {
                        append(address.labelName)
                        // The separator is inside the first span, so it takes the title styling.
                        // It is appended no matter what labelAddress holds; for example, a name
                        // "A" and an address "B" render as "A, B".
                        append(", ")
                    }

                    withStyle(
                        style = SpanStyle(
                            color = BeColorUsage.primaryText,
                            fontSize = BeTypography.subtitleStyle.fontSize,
                            fontFamily = BeTypography.subtitleStyle.fontFamily,
                            fontWeight = BeTypography.subtitleStyle.fontWeight,
                            letterSpacing = BeTypography.subtitleStyle.letterSpacing,
                        )
                    ) {
                        append(address.labelAddress)
                    }
                },
            )
        }
    }

    // This Spacer is a sibling of the Row in the caller's Column, so it follows every location,
    // including the last. Padding comes before background, so the fill is drawn inside the padding
    // and the line is inset 16dp on each side.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(horizontal = 16.dp)
            .background(BeColorScheme.surface)
    )
}

/**
 * Shows up to two centred value/label columns in a rounded strip; a column appears only when both
 * its data and its label are non-empty.
 */
@Composable
private fun showTripTimeDistanceInfo(info: InTripUiState.ContentSectionInfo) {
    val isFirstColumnAvailable = info.data1.isNotEmpty() && info.label1.isNotEmpty()
    val isSecondColumnAvailable = info.data2.isNotEmpty() && info.label2.isNotEmpty()

    // With neither column available, nothing is emitted, not even the rounded background.
    if (!isFirstColumnAvailable && !isSecondColumnAvailable) return

    // Padding is applied first, so the strip is inset 16dp; clip comes before background, so the
    // surface fill gets the 8dp rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorScheme.surface),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each column has weight 1f: alone it spans the full strip width, and with both present
        // each takes half of the width left after the 1dp divider.
        if (isFirstColumnAvailable) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = info.data1,
                    style = BeTypography.captionStyle,
                    color = BeColorUsage.primaryText,
                )

                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = info.label1,
                    style = BeTypography.labelStyle,
                    color = BeColorUsage.secondaryText,
                )
            }
        }

        // The vertical divider is drawn only when both columns are shown, so a single column never
        // has a stray line beside it.
        if (isFirstColumnAvailable && isSecondColumnAvailable) {
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .height(24.dp)
                    .background(BeColorScheme.divider)
            )
        }

        if (isSecondColumnAvailable) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = info.data2,
                    style = BeTypography.captionStyle,
                    color = BeColorUsage.primaryText,
                )

                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = info.label2,
                    style = BeTypography.labelStyle,
                    color = BeColorUsage.secondaryText,
                )
            }
        }
    }
}

/**
 * Shows an icon, attributesLabel, every text attribute in title style, and then one image card per
 * image attribute. The whole block is skipped only when both lists are empty, so a single text or
 * image attribute is enough to show it.
 */
@Composable
private fun showTripAttributesInfo(info: InTripUiState.ContentSectionInfo) {
    if (info.textAttributes.isEmpty() && info.imageAttributes.isEmpty()) return

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            painter = painterResource(info.attributesIconRes),
            contentDescription = "",
        )

        Column(
            modifier = Modifier.weight(weight = 1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = info.attributesLabel,
                style = BeTypography.bodyStyle,
                color = BeColorUsage.secondaryText,
            )

            // The text attributes are all listed before any image, whatever order the two lists
            // arrive in.
            info.textAttributes.forEach { textAttributes ->
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = (-1).dp),
                    text = textAttributes,
                    style = BeTypography.titleStyle,
                    color = BeColorUsage.primaryText,
                )
            }

            // Each image attribute is used as the Coil model twice: once as a blurred, cropped
            // backdrop and once fitted on top, inside a fixed 148dp-high card with 8dp rounded
            // corners and a 1dp border.
            info.imageAttributes.forEach { attributes ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height = 148.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(BeColorUsage.cardBackground)
                        .border(
                            width = 1.dp,
                            color = BeColorScheme.border,
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Blurred, cropped copy of the image as backdrop behind the fitted image
                    AsyncImage(
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer {
                                // Blur radius is 20 on both axes. Compose applies renderEffect
                                // only on Android 12 and above; on older versions the cropped
                                // backdrop is drawn unblurred.
                                renderEffect = BlurEffect(20f, 20f)
                            },
                        model = attributes,
                        contentDescription = "",
                        contentScale = ContentScale.Crop,
                    )

                    // Box draws later children on top, so this fitted copy shows the whole image,
                    // and any letterbox space around it reveals the blurred crop underneath.
                    AsyncImage(
                        modifier = Modifier.fillMaxSize(),
                        model = attributes,
                        contentDescription = "",
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}
