/*
 * Holds two identical Coil loading slots, each filling the image's bounds with a skeleton while
 * that image loads.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailTipInfo
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Ignores the Loading state argument and can be passed as any SubcomposeAsyncImage loading slot.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailTipIconLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}

/**
 * Same body as tripDetailTipIconLoading, but the two vals are separate lambda instances.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailTipFavoriteIconLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}

/*
 * Renders the in-trip tip section: a header with an icon and a title, a horizontally scrolling row
 * of tip amount chips, and a submit button that shows only while a chip is selected.
 * TripDetailTipInfo keeps the selected chip's index as local state and passes each chip its
 * selection and edge flags. Each chip's click toggles that index through a callback, and
 * TipSuggestionItem only draws what it is given. On submit, the selected suggestion's id and
 * amount go to onSubmitTipClick. The selection is not cleared afterwards.
 */
@Composable
fun TripDetailTipInfo(
    tripDetail: TripDetailUiState,
    onSubmitTipClick: (amount: Int, suggestionId: String?) -> Unit
) {
    // A value of -1 means no chip is selected. The value is remembered, so a selection survives
    // recompositions while this composable stays in composition.
    var selectedIndex by remember { mutableStateOf(-1) }
    // The remember above has already run, so its slot keeps its value across the early return.
    // Resetting it here stops a stale index from selecting a chip when tip info comes back.
    val tipInfo = tripDetail.tipInfo ?: run {
        selectedIndex = -1
        return
    }

    // The section shows while tipping is on. If tipEnable is true with no suggestions, the header
    // still shows, but no chip exists to select, so the button never appears.
    if (tipInfo.isShowTip.not()) {
        selectedIndex = -1
        return
    }

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surfaceBackground)
            .animateContentSize()
            .padding(vertical = 16.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // The icon is drawn at a fixed 24 by 24 dp with FillBounds, so it stretches to fill
            // that square. A progress indicator shows while it loads.
            SubcomposeAsyncImage(
                model = tipInfo.tipIconUrl,
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                loading = { CircularProgressIndicator() },
                contentScale = ContentScale.FillBounds
            )

            // weight(1f) gives the title whatever width the icon leaves. With maxLines 1 it cuts
            // off with an ellipsis instead of wrapping. The test tag is exposed as a resource id
            // for UI tests.
            Text(
                text = tipInfo.tipTitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tip_title"),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 18.sp,
                    letterSpacing = 0.sp,
                    fontFamily = BeTypography.fontFamily
                ),
                color = BeColorUsage.textPrimary
            )
        }

        // This row has no horizontal padding of its own. The first and last chips add 16 dp on
        // their outer side, so the chips line up with the header's inset but can still scroll to
        // the screen edge.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
        ) {
            // Selection is tracked by position in tipSuggestions, not by suggestionId.
            tipInfo.tipSuggestions.forEachIndexed { index, suggestion ->
                TipSuggestionItem(
                    isSelected = selectedIndex == index,
                    isFirst = index == 0,
                    isLast = index == tipInfo.tipSuggestions.size - 1,
                    suggestion = suggestion,
                    onClick = remember(index) {
                        {
                            // Tapping the selected chip clears the selection, and tapping any
                            // other chip moves it. For example, with selectedIndex 1, tapping
                            // index 1 gives -1 and tapping index 2 gives 2. The lambda is
                            // remembered per index but reads the state delegate at call time, so
                            // it always sees the current selection.
                            selectedIndex = if (selectedIndex == index) {
                                -1
                            } else {
                                index
                            }
                        }
                    }
                )
            }
        }
        // Adding or removing this button changes the column's height, and animateContentSize on
        // the column animates that change.
        if (selectedIndex != -1) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // The click handler looks up tipSuggestions[selectedIndex] when the button is
                // pressed, and does nothing if that index is no longer in the list.
                BeButton(
                    uiState = ButtonUiState(
                        widthType = ButtonWidthType.FULL,
                        size = ButtonSize.SMALL,
                        label = tipInfo.tipSubmitButtonMessage
                    ),
                    onClick = onClick@{
                        val selected = tipInfo.tipSuggestions.getOrNull(selectedIndex) ?: return@onClick
                        onSubmitTipClick(
                            selected.amount,
                            selected.id.toString()
                        )
                    },
                )
            }
        }
    }
}

/**
 * Draws one tip chip with a bordered rounded box. It shows the amount text, adds a favorite icon
 * when the suggestion is marked favorite, and adds a check badge in the corner when selected.
 */
@Composable
private fun TipSuggestionItem(
    isSelected: Boolean,
    isFirst: Boolean,
    isLast: Boolean,
    suggestion: TripDetailTipInfo.Suggestion,
    onClick: () -> Unit
) {
    // Padding comes before the border and the click handler, so the 16 dp edge spacing sits
    // outside the outline and cannot be tapped.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .padding(
                start = if (isFirst) 16.dp else 0.dp,
                end = if (isLast) 16.dp else 0.dp
            )
            .border(
                1.dp,
                if (isSelected) BeColorScheme.selectedBorder else BeColorScheme.defaultBorder,
                shape = RoundedCornerShape(8.dp)
            )
            .clickableDebounce(onClick = onClick)
    ) {
        if (isSelected) {
            // The badge is pinned to the chip's top-end corner. Its 8 dp top-end radius matches
            // the chip's border corner, and the rounded bottom-start gives it a tab shape.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(
                        color = BeColorUsage.badgeBackground,
                        shape = RoundedCornerShape(topEnd = 8.dp, bottomStart = 8.dp)
                    )
                    .width(16.dp)
                    .height(16.dp)
            ) {
                // The 10 dp check icon is centered in the 16 dp badge and tinted with the badge
                // icon color.
                Icon(
                    painter = painterResource(id = R.drawable.be_ics_picon_user_interface_f_check24),
                    contentDescription = "",
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .width(10.dp)
                        .height(10.dp),
                    tint = BeColorUsage.badgeIcon
                )
            }
        }
        // Both branches use the same 16 by 8 dp padding, so favorite and plain chips have the same
        // inset around their content.
        if (suggestion.favorite) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                SubcomposeAsyncImage(
                    model = suggestion.favoriteIconUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp),
                    loading = { CircularProgressIndicator() },
                    contentScale = ContentScale.FillBounds
                )
                // Only the favorite branch tags its amount text as tip_amount for tests.
                Text(
                    text = suggestion.amountText,
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag("tip_amount"),
                    style = if (isSelected) BeTypography.selectedLabelStyle else BeTypography.labelStyle,
                    color = BeColorUsage.textPrimary
                )
            }
        } else {
            // Plain chips show only the amount, using the selected label style when chosen.
            Text(
                text = suggestion.amountText,
                style = if (isSelected) BeTypography.selectedLabelStyle else BeTypography.labelStyle,
                color = BeColorUsage.textPrimary,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
    }
}
