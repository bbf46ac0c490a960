/*
 * Renders the fare step of the dynamic booking flow from the view model's state. The screen has a
 * top bar with a back action, a two-step progress strip, a divider, then a scrolling body of
 * location rows, an input-info summary and an optional inform message. DynamicBookingFareContent
 * collects both view-model flows and returns until content is non-null. It then passes that same
 * FareContent and the isLoadingFare flag down to every section. Taps leave only through the
 * callbacks, and the rows ignore taps while a fare is loading.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage

import xyz.be.core.data.models.BeAddress
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareContent
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareInputInfo
import xyz.be.customer.dynamic_booking_service.fare.viewmodel.DynamicBookingFareViewModel
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Root of the screen: stacks the fixed header parts above a weighted scroll area and pads the
 * bottom by the peek height the view model emits. The back tap goes straight to onBackClick. A
 * location row tap passes that row's LocationInput to onLocationInfoClick. The input-info row
 * calls onInputInfoClick.
 */
@Composable
fun DynamicBookingFareContent(
    viewModel: DynamicBookingFareViewModel,
    onBackClick: () -> Unit,
    onLocationInfoClick: (InputInfoComponent.LocationInput) -> Unit,
    onInputInfoClick: () -> Unit
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // state holds its last value when the screen is in the background.
    val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // Until peekHeightFlow emits, the bottom padding is 290 dp. Each later emission recomposes the
    // column with the new padding.
    val bottomPadding = viewModel.peekHeightFlow.collectAsStateWithLifecycle(initialValue = 290)
    // While content is null the function returns before emitting any layout, so the whole screen
    // is blank rather than showing empty sections.
    val content = uiState.value.content ?: return
    // The bottom padding shrinks the column's height, so the weighted scroll area below ends above
    // a strip of that height instead of running under it.
    Column(modifier = Modifier.fillMaxSize().padding(bottom = bottomPadding.value.dp)) {
        TopAction(content = content, onBackClick = onBackClick)
        Step(content = content)
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(BeColorScheme.sectionDividerColor)
        )
        // weight(1f) gives this column only the height left after the top bar, step strip and
        // divider. That bounded height is what lets verticalScroll scroll instead of growing
        // without limit.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1f)
                .verticalScroll(state = rememberScrollState()),
        ) {
            LocationInfo(
                isLoadingFare = uiState.value.isLoadingFare,
                content = content,
                onLocationInfoClick = onLocationInfoClick
            )
            InputInfo(
                isLoadingFare = uiState.value.isLoadingFare,
                content = content,
                onInputInfoClick = onInputInfoClick
            )
            // A null message becomes an empty string, which InformMessageContent treats as nothing
            // to show.
            InformMessageContent(text = uiState.value.content?.informMessageContent ?: "")
        }
    }
}

/**
 * Shows a full-width inform banner, or nothing at all when the text is empty.
 */
@Composable
private fun InformMessageContent(text: String)
{
    if (text.isEmpty()) return
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(color = BeColorScheme.informBackgroundColor)
        .padding(vertical = 8.dp, horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // testTagsAsResourceId exposes the test tag as a resource id, so UI tests that look
        // elements up by id can find this text. The same pairing is used on every tagged element
        // in this file.
        Text(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("tvInformMessageContent"),
            text = text,
            color = BeColorUsage.secondaryTextColor,
            style = BeTypography.bodyStyle,
        )
    }
}

/**
 * Shows one tappable row summarising the extra inputs: an info icon, a one-line caption, the
 * components in list order, and an edit pen. Tapping anywhere on the row calls onInputInfoClick
 * unless a fare is loading. The whole row is skipped when there are no components.
 */
@Composable
fun InputInfo(
    isLoadingFare: Boolean,
    content: FareContent,
    onInputInfoClick: () -> Unit
) {
    // With no components, nothing is drawn, not even the caption or the edit icon.
    if (content.inputInfo.components.isEmpty()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = BeColorUsage.surfaceColor)
            .clickableDebounce(enabled = !isLoadingFare, onClick = onInputInfoClick)
            .padding(vertical = 12.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_userinterface_info_alt24),
            contentDescription = "",
            modifier = Modifier.width(24.dp).height(24.dp),
            tint = BeColorUsage.iconColor,
        )
        // weight(1f) lets the text column take all the width between the 24 dp info icon and the
        // 16 dp edit icon, pushing the pen to the far end.
        Column(
            modifier = Modifier.weight(weight = 1f),
            horizontalAlignment = Alignment.Start,
        )
        {
            // The caption is cut to one line with an ellipsis so a long text cannot push the
            // components down.
            Text(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvInfoText"),
                text = content.infoText,
                color = BeColorUsage.secondaryTextColor,
                style = BeTypography.captionStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Only the image and text-based components produce UI here. Any other
            // FareInputComponent subtype falls into the empty else branch and is left out.
            content.inputInfo.components.forEach { component ->
                when (component) {
                    is FareInputInfo.FareInputComponent.ImageInput -> {
                        // return@forEach leaves only this component's lambda, so an image with an
                        // empty URL is skipped and the loop moves on to the next component.
                        if (component.imageUrl.isEmpty()) return@forEach
                        Spacer(modifier = Modifier.height(4.dp))
                        // The frame is a fixed 148 dp tall. clip comes before background and
                        // border, so both are drawn within the 8 dp rounded corners.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(148.dp)
                                .clip(shape = RoundedCornerShape(8.dp))
                                .background(BeColorUsage.surfaceColor)
                                .border(width = 1.dp, color = BeColorScheme.borderColor, shape = RoundedCornerShape(8.dp)),
                            contentAlignment = Alignment.TopStart,
                        )
                        {
                            // Blurred, cropped copy fills the frame behind the fitted image
                            AsyncImage(
                                modifier = Modifier.fillMaxSize().graphicsLayer {
                                    // The blur radius is 20 px on each axis. The Crop scale makes
                                    // this copy fill the whole frame, leaving no empty bands
                                    // behind the sharp image.
                                    renderEffect = BlurEffect(radiusX = 20f, radiusY = 20f)
                                },
                                model = component.imageUrl,
                                contentDescription = "",
                                contentScale = ContentScale.Crop
                            )
                            // This call uses the default ContentScale.Fit, so the whole image
                            // stays visible. It is composed after the blurred copy and therefore
                            // drawn on top of it, with the blur showing in any letterbox area.
                            AsyncImage(
                                modifier = Modifier.fillMaxSize(),
                                model = component.imageUrl,
                                contentDescription = ""
                            )
                        }
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    is FareInputInfo.FareInputComponent.TextBaseInput -> {
                        // A text-based input shows its text in the primary label style, with no
                        // line limit.
                        Text(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("tvTextBaseInput"),
                            text = component.text,
                            color = BeColorUsage.primaryTextColor,
                            style = BeTypography.labelStyle,
                        )
                    }
                    else -> {}
                }
            }
        }
        // The pen icon has no click handler of its own; taps on it fall through to the row's
        // clickableDebounce.
        Icon(
            modifier = Modifier
                .width(16.dp)
                .height(16.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("ivEditInputInfo"),
            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_pen_2_24),
            contentDescription = "",
            tint = BeColorUsage.iconColor,
        )
    }
}

/**
 * Draws one tappable row per location component, each followed by a thin divider, and draws
 * nothing for an empty list. The row tap passes that component to onLocationInfoClick, and taps
 * are disabled while isLoadingFare is true.
 */
@Composable
fun LocationInfo(
    isLoadingFare: Boolean,
    content: FareContent,
    onLocationInfoClick: (InputInfoComponent.LocationInput) -> Unit
) {
    content.locationInfo.components
        .forEach {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.surfaceColor)
                    .clickableDebounce(enabled = !isLoadingFare, onClick = { onLocationInfoClick(it) })
                    .padding(vertical = 12.dp, horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            )
            {
                // SubcomposeAsyncImage is used so the loading slot can hold a composable: a
                // circular 24 dp skeleton shows until the icon URL resolves.
                SubcomposeAsyncImage(
                    modifier = Modifier.width(24.dp).height(24.dp),
                    model = it.iconUrl,
                    contentDescription = "",
                    loading = DynamicBookingFareContentSingletons.locationInfoIconSkeleton
                )
                Column(
                    modifier = Modifier.weight(weight = 1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        modifier = Modifier
                            .semantics { testTagsAsResourceId = true }
                            .testTag("tvLabelLocationInfo"),
                        text = it.label,
                        color = BeColorUsage.secondaryTextColor,
                        style = BeTypography.captionStyle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The address line appears only when submitValue is non-null; otherwise the
                    // row shows just its label.
                    it.submitValue?.let { submitValue ->
                        val address = BeAddress(
                            name = it.displayValue,
                            address = submitValue.address
                        )
                        // The text is built as two styled spans. If getLabelName returns N and
                        // getLabelAddress returns A, the text reads "N, A", with "N, " in the
                        // label style and "A" in the body style.
                        Text(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("tvAddressLocationInfo"),
                            text = buildAnnotatedString {
                                // Only colour, size, weight, family and letter spacing are copied
                                // from each typography style. Paragraph settings such as line
                                // height cannot be set in a SpanStyle.
                                withStyle(style = SpanStyle(
                                    color = BeColorUsage.primaryTextColor,
                                    fontSize = BeTypography.labelStyle.fontSize,
                                    fontWeight = BeTypography.labelStyle.fontWeight,
                                    fontFamily = BeTypography.labelStyle.fontFamily,
                                    letterSpacing = BeTypography.labelStyle.letterSpacing,
                                )) {
                                    this.append(address.labelName)
                                    this.append(", ")
                                }
                                withStyle(style = SpanStyle(
                                    color = BeColorUsage.primaryTextColor,
                                    fontSize = BeTypography.bodyStyle.fontSize,
                                    fontWeight = BeTypography.bodyStyle.fontWeight,
                                    fontFamily = BeTypography.bodyStyle.fontFamily,
                                    letterSpacing = BeTypography.bodyStyle.letterSpacing,
                                )) {
                                    this.append(address.labelAddress)
                                }
                            }
                        )
                    }
                }
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("ivEditLocationInfo"),
                    painter = painterResource(id = R.drawable.be_ics_picon_user_interface_pen_2_24),
                    contentDescription = "",
                    tint = BeColorUsage.iconColor,
                )
            }
            // The modifier order sets the 1 dp height, then the 16 dp side padding, then the
            // background. The colour is therefore drawn only in the inset area, so the line stops
            // 16 dp short of each edge. A divider also follows the last row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(horizontal = 16.dp)
                    .background(BeColorScheme.dividerColor)
            )
        }
}

/**
 * Draws the progress strip: step one in the done style with a check badge and stepInputText, a
 * short connector, then step two as a pending icon with stepConfirmText. Nothing here depends on
 * state other than the two texts, so the strip always shows the first step done and the second
 * pending.
 */
@Composable
private fun Step(content: FareContent)
{
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(state = rememberScrollState())
            .background(BeColorUsage.surfaceColor)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 12 dp edge gaps are spacers rather than padding, so they scroll with the content.
        // spacedBy adds another 4 dp after each spacer.
        Spacer(modifier = Modifier.width(12.dp))
        Box(
            modifier = Modifier
                .width(20.dp)
                .height(20.dp)
                .clip(shape = CircleShape)
                .background(BeColorUsage.stepDoneBackgroundColor),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_user_interface_check24),
                contentDescription = "",
                modifier = Modifier.width(16.dp).height(16.dp),
                tint = BeColorUsage.stepDoneIconColor,
            )
        }
        // The -1 dp offset moves the text up by one dp relative to the vertically centred icons.
        Text(
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("tvStepInputText"),
            text = content.stepInputText,
            color = BeColorUsage.stepDoneTextColor,
            style = BeTypography.stepStyle,
            maxLines = 1,
        )
        // This 12 dp by 1 dp spacer is drawn as the connector line between the two steps.
        Spacer(
            modifier = Modifier
                .width(12.dp)
                .height(1.dp)
                .background(BeColorScheme.dividerColor)
        )
        // Color.Unspecified leaves the drawable's own colours untouched instead of applying a
        // tint.
        Icon(
            painter = painterResource(id = R.drawable.ic_progress_step_2),
            contentDescription = "",
            modifier = Modifier.width(20.dp).height(20.dp),
            tint = Color.Unspecified,
        )
        Text(
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("tvStepConfirmText"),
            text = content.stepConfirmText,
            color = BeColorUsage.stepPendingTextColor,
            style = BeTypography.stepStyle,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(12.dp))
    }
}

/**
 * Draws the header: a back arrow followed by the title and an optional description. The top
 * padding includes the status-bar inset.
 */
@Composable
private fun TopAction(
    content: FareContent,
    onBackClick: () -> Unit
)
{
    // The status-bar inset is read in pixels and converted to dp through the current density.
    // Adding it to the top padding keeps the title below the status bar.
    val statusBarHeight = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surfaceColor)
            .padding(start = 16.dp, top = 16.dp + statusBarHeight, end = 16.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBackClick
                ),
            painter = painterResource(id = R.drawable.be_ics_picon_arrows_arrows_left24),
            contentDescription = "",
            tint = BeColorUsage.iconColor,
        )
        Column(
            modifier = Modifier.weight(weight = 1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvTitleTopAction"),
                text = content.title,
                style = BeTypography.titleStyle,
                color = BeColorUsage.primaryTextColor
            )
            // The description line, and the 4 dp gap above it, only appear when the text is
            // non-empty.
            if (content.description.isNotEmpty())
            {
                Text(
                    modifier = Modifier
                        .offset(y = (-1).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("tvDescriptionTopAction"),
                    text = content.description,
                    color = BeColorUsage.secondaryTextColor,
                    style = BeTypography.captionStyle,
                )
            }
        }
    }
}
