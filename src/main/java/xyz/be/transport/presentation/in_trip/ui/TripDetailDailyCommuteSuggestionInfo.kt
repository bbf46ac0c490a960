/*
 * Draws an in-trip card that suggests a daily commute, using the suggestion data held in the trip
 * detail UI state. The single composable returns at once when that data is null, and draws nothing
 * when it is not flagged as shown. While the bottom sheet is expanded, it reports a view through a
 * LaunchedEffect. Any tap on the card goes through a debounced click to the suggestion-click
 * callback. The card stacks a header over a background image, then pickup and dropoff rows, a
 * divider and a creation-time row, and exposes test tags as resource ids for UI tests.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * The caller owns both callbacks: the view callback runs from a coroutine effect, and the click
 * callback runs from the card-wide debounced clickable.
 */
@Composable
fun TripDetailDailyCommuteSuggestInfo(
    tripDetail: TripDetailUiState,
    onDailyCommuteSuggestClick: () -> Unit,
    onDailyCommuteSuggestInfoView: () -> Unit
) {
    // The elvis return ends the composable early, so a null suggestion emits no layout, no effect
    // and no click target.
    val dailyCommuteSuggestionInfo =
        tripDetail.dailyCommuteSuggestInfo ?: return
    val isShown = dailyCommuteSuggestionInfo.isShown
    if (isShown) {
        // A missing bottomSheetInfo counts as collapsed, so no view is reported until sheet info
        // exists and its isCollapse is false.
        val isCollapsed = tripDetail.bottomSheetInfo?.isCollapse ?: true
        // Report the suggestion as viewed once the bottom sheet is expanded
        if (!isCollapsed) {
            // Keyed on Unit, the effect runs once each time it enters composition. Collapsing the
            // sheet removes it from composition, so every later expansion reports the view again.
            LaunchedEffect(Unit) {
                onDailyCommuteSuggestInfoView.invoke()
            }
        }

        // Modifier order matters here. The clickable and background come before the padding, so
        // the tap area and the surface colour cover the 16dp outer margin as well. The border and
        // clip come after the padding, so the rounded 12dp outline sits inside that margin. The
        // clip also makes the header image's corners follow the border.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickableDebounce(onDailyCommuteSuggestClick)
                .background(BeColorUsage.backgroundSurface)
                .padding(start = 16.dp, bottom = 16.dp, end = 16.dp)
                .border(
                    width = 1.dp,
                    color = BeColorScheme.borderColor,
                    shape = RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp))
                .semantics(mergeDescendants = false) {
                    // testTagsAsResourceId exposes the testTag below as a view resource id, so UI
                    // Automator style tests can find the card.
                    testTagsAsResourceId = true
                }
                .testTag("itemDailyCommuteSuggest"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Box draws its children in order, so the Row below is layered on top of the
            // background image.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // ContentScale.FillBounds stretches the drawable to the image bounds without
                // keeping its aspect ratio, so it never leaves gaps behind the header row.
                Image(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    painter = painterResource(R.drawable.background_intrip_daily_commute_suggestion),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds
                )
                // spacedBy puts a fixed 8dp between the icon, the text column and the button-like
                // box, and adds no space at the outer edges.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                ) {
                    // Color.Unspecified skips tinting, so the drawable keeps its own colours.
                    Icon(
                        painter = painterResource(R.drawable.ic_daily_commute_suggestion),
                        contentDescription = "",
                        modifier = Modifier.width(32.dp).height(32.dp),
                        tint = Color.Unspecified
                    )
                    // weight(1f) gives this column only the width left after the icon and the box
                    // are measured. A long title or subtitle then shrinks this column instead of
                    // pushing the box off the card.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.weight(1f)
                    ) {
                        // The title is held to one line; any extra text is cut with an ellipsis
                        // rather than making the header taller.
                        Text(
                            text = dailyCommuteSuggestionInfo.title,
                            style = BeTypography.titleStyle,
                            color = BeColorUsage.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier
                                .fillMaxWidth()
                                .semantics(mergeDescendants = false) {
                                    testTagsAsResourceId = true
                                }
                                .testTag("tvDailyCommuteTitle")
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = dailyCommuteSuggestionInfo.subtitle,
                            style = BeTypography.subtitleStyle,
                            color = BeColorUsage.textSecondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier
                                .fillMaxWidth()
                        )
                    }

                    // This box is not clickable on its own. A tap on it is handled by the
                    // card-level debounced click, like a tap anywhere else on the card. The clip
                    // comes before the background so the fill gets 6dp corners, and the padding
                    // comes last so it sits inside the fill.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(BeColorUsage.buttonBackground)
                            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                            .semantics(mergeDescendants = false) {
                                testTagsAsResourceId = true
                            }
                            .testTag("btnExploreNow"),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The -1dp offset moves the text up only where it is drawn; the box is
                        // still measured at the text's normal size.
                        Text(
                            modifier = Modifier.offset(y = (-1).dp),
                            text = dailyCommuteSuggestionInfo.buttonText,
                            style = BeTypography.buttonStyle,
                            color = BeColorUsage.textPrimary,
                        )
                    }
                }

            }

            // This detail section sits below the header inside the same clipped, bordered card,
            // with its own 12dp side and 8dp vertical padding.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
            ) {
                // Pickup row: a 16dp icon, an 8dp gap, then the time and the location as two
                // separate texts, so each can use its own style and colour.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics(mergeDescendants = false) {
                            testTagsAsResourceId = true
                        }
                        .testTag("layoutPickUpInfo"),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.be_ics_illicon_colored_trans_pickup),
                        contentDescription = "",
                        modifier = Modifier.width(16.dp).height(16.dp),
                        tint = Color.Unspecified
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The separator is split between the two texts. A time that prints as "07:30"
                    // and a location "Home" render as "07:30 • " followed by " Home", which leaves
                    // two spaces after the bullet.
                    Text(
                        modifier = Modifier
                            .offset(y = (-2).dp),
                        text = "${dailyCommuteSuggestionInfo.pickUpTime} • ",
                        style = BeTypography.labelStyle,
                        color = BeColorUsage.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // This Text has no weight, but a Row measures its children in order and passes
                    // on the width left after the time text. A long location is therefore cut with
                    // an ellipsis at the card edge.
                    Text(
                        modifier = Modifier
                            .offset(y = (-2).dp),
                        text = " ${dailyCommuteSuggestionInfo.pickUpLocation}",
                        style = BeTypography.bodyStyle,
                        color = BeColorUsage.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                }

                Spacer(modifier = Modifier.height(4.dp))
                // The dropoff row is built the same way as the pickup row, but with its own icon
                // and test tag.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics(mergeDescendants = false) {
                            testTagsAsResourceId = true
                        }
                        .testTag("layoutDropOffInfo"),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.be_ics_illicon_colored_dropoff),
                        contentDescription = "",
                        modifier = Modifier.width(16.dp).height(16.dp),
                        tint = Color.Unspecified
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        modifier = Modifier
                            .offset(y = (-2).dp),
                        text = "${dailyCommuteSuggestionInfo.dropOffTime} • ",
                        style = BeTypography.labelStyle,
                        color = BeColorUsage.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Text(
                        modifier = Modifier
                            .offset(y = (-2).dp),
                        text = " ${dailyCommuteSuggestionInfo.dropOffLocation}",
                        style = BeTypography.bodyStyle,
                        color = BeColorUsage.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))

                // The divider uses the default DividerUiState, with an 8dp spacer above and below
                // it.
                BeDivider(
                    uiState = DividerUiState()
                )

                Spacer(modifier = Modifier.height(8.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Unlike the coloured pickup and dropoff icons, this clock-style icon is
                    // tinted with the theme's icon colour.
                    Icon(
                        painter = painterResource(R.drawable.be_ics_picon_user_interface_opening_times24),
                        contentDescription = "",
                        modifier = Modifier.width(16.dp).height(16.dp),
                        tint = BeColorUsage.iconTint
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // createTime is shown as given, with no formatting here. It is cut to one
                    // line, and the offset only moves where it is drawn, like the texts in the
                    // rows above.
                    Text(
                        modifier = Modifier
                            .offset(y = (-2).dp)
                            .semantics(mergeDescendants = false) {
                                testTagsAsResourceId = true
                            }
                            .testTag("tvCreateTime"),
                        text = dailyCommuteSuggestionInfo.createTime,
                        style = BeTypography.labelStyle,
                        color = BeColorUsage.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

            }
        }
    }
}
