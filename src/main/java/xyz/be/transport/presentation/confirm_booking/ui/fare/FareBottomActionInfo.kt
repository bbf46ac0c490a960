/*
 * Renders a booking panel from the fare state exposed by FareViewModel: a skeleton card while that
 * state is incomplete, and otherwise a card with an optional BeOne banner, a row of payment,
 * schedule, promotion and more-option entries, and a row holding the BeNow and confirm buttons.
 * Data flows one way: FareBottomActionInfo reads the state and hands each non-null section to a
 * small composable. Those composables raise the caller's callbacks, so the file holds no state of
 * its own apart from the shimmer's measured size. Taps go through clickableDebounce, and the BeOne
 * views report that they were shown once, from a LaunchedEffect.
 */
@file:OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)

package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.components.selection_control.BeToggle
import xyz.be.new_core_ui.components.selection_control.ToggleUiState
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareBeNowInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareBeOneInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareConfirmBookInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareMoreOptionInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FarePaymentInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FarePromotionInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareScheduleInfo
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
fun FareBottomActionInfo(
    viewModel: FareViewModel,
    onBeOneRegisterItemView: () -> Unit,
    onBeOneRegisterClick: (String) -> Unit,
    onBeOneApplyItemView: (Boolean) -> Unit,
    onBeOneApplyClick: (Boolean) -> Unit,
    onPaymentInfoClick: () -> Unit,
    onScheduleInfoClick: () -> Unit,
    onPromotionInfoClick: () -> Unit,
    onMoreOptionInfoClick: () -> Unit,
    onBeNowClick: () -> Unit,
    onConfirmBookClick: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and every
    // new state recomposes the whole panel; the delegate makes fareUiState a read of the latest
    // value.
    val fareUiState by viewModel.getFareUiState().collectAsStateWithLifecycle()

    // Only the six sections checked here select the skeleton. A missing vehiclePricesInfo or
    // beOneInfo does not show the skeleton; those cases are handled further down.
    if (fareUiState.isLoadingFare
        || fareUiState.paymentInfo == null
        || fareUiState.scheduleInfo == null
        || fareUiState.promotionInfo == null
        || fareUiState.moreOptionInfo == null
        || fareUiState.beNowInfo == null
        || fareUiState.confirmBookInfo == null
    ) {
        // The skeleton has the same 128dp card height as the panel without a BeOne row, so the
        // card does not change height when loading ends in that case.
        LoadingView()
    } else {
        // Smart casts do not work on a property read through a delegated local, so each section is
        // copied into a non-null local. The early returns end composition with nothing emitted.
        val paymentInfo = fareUiState.paymentInfo ?: return
        val scheduleInfo = fareUiState.scheduleInfo ?: return
        val promotionInfo = fareUiState.promotionInfo ?: return
        val moreOptionInfo = fareUiState.moreOptionInfo ?: return
        val beNowInfo = fareUiState.beNowInfo ?: return
        val confirmBookInfo = fareUiState.confirmBookInfo ?: return
        // Unlike the sections above, a null vehiclePricesInfo leaves the panel blank instead of
        // showing the skeleton.
        val vehiclePricesInfo = fareUiState.vehiclePricesInfo ?: return

        // An empty price list or an empty group list also emits nothing at all, neither the card
        // nor the skeleton.
        if (vehiclePricesInfo.vehiclePrices.isEmpty() || vehiclePricesInfo.vehicleGroups.isEmpty()) {
            return
        }

        // Nothing is shown while any vehicle group is still empty
        vehiclePricesInfo.groups.any { it.vehiclePrices.isEmpty() }.let {
            if (it) {
                return
            }
        }
        // beOneInfo is nullable. A null value gives the short card and no BeOne row.
        val beOneInfo = fareUiState.beOneInfo

        // The card's top padding sits inside this height, and the Column adds 16dp of bottom
        // padding. With no BeOne info that leaves 128 - 16 - 16 = 96dp, split into two 48dp rows.
        // With 172dp, the BeOne row takes its wrapped height out of 140dp and the two rows split
        // the rest.
        val cardHeight = when {
            beOneInfo?.registerInfo != null -> 172.dp
            beOneInfo?.fareInfo != null -> 172.dp
            else -> 128.dp
        }

        // Padding is applied after height, so the 16dp top gap reduces the card's inner area
        // instead of adding to its total height.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(cardHeight)
                .padding(top = 16.dp),
            elevation = 16.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = BeColorUsage.surfacePrimary,
                    )
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The BeOne row has no weight, so it is measured at its natural height first. The
                // two weighted rows below share whatever remains.
                fareUiState.beOneInfo?.let {
                    BeOneView(
                        beOneInfo = it,
                        onBeOneRegisterItemView = onBeOneRegisterItemView,
                        onBeOneRegisterClick = onBeOneRegisterClick,
                        onBeOneApplyItemView = onBeOneApplyItemView,
                        onBeOneApplyClick = onBeOneApplyClick
                    )
                }

                // This row takes one of the two equal weights. Payment gets 1.2 and schedule and
                // promotion 1 each, so payment gets 1.2 / 3.2 = 37.5% of the width left after the
                // divider spacers and the unweighted more-option icon.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    PaymentView(paymentInfo = paymentInfo, onPaymentInfoClick = onPaymentInfoClick)

                    // Each 1dp by 16dp spacer draws a thin vertical divider between neighbouring
                    // entries. Its fixed width is taken before the weights are shared out.
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .height(16.dp)
                            .background(color = BeColorScheme.divider),
                    )

                    ScheduleView(scheduleInfo = scheduleInfo, onScheduleInfoClick = onScheduleInfoClick)

                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .height(16.dp)
                            .background(color = BeColorScheme.divider),
                    )

                    PromotionView(promotionInfo = promotionInfo, onPromotionInfoClick = onPromotionInfoClick)

                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .height(16.dp)
                            .background(color = BeColorScheme.divider),
                    )

                    MoreOptionView(moreOptionInfo = moreOptionInfo, onMoreOptionInfoClick = onMoreOptionInfoClick)
                }
                // The BeNow box has no weight and wraps its text, so ConfirmBookView's weight of 1
                // gives the confirm button all the rest of the row. If BeNow is disabled and emits
                // nothing, confirm spans the whole row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    BeNowView(beNowInfo = beNowInfo, onBeNowClick = onBeNowClick)
                    ConfirmBookView(
                        confirmBookInfo = confirmBookInfo,
                        hasSubscription = fareUiState.beOneInfo?.fareInfo?.isEnable == true,
                        onConfirmBookClick = onConfirmBookClick
                    )
                }
            }
        }
    }

}

/**
 * Draws a placeholder card with the same padding and two-row layout as the loaded panel. Three
 * weighted bars and a 16dp square stand in for the entry row, and two boxes with pulsing loader
 * icons stand in for the BeNow and confirm buttons.
 */
@Composable
private fun LoadingView() {
    val infiniteTransition = rememberInfiniteTransition(label = "InfiniteTransition")
    // step runs from 0 to 7 in an infinitely repeating animation. Both loader icons divide it by
    // 7, so their alpha moves between 0 and 1.
    val step by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 7f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {}
        ),
        label = "FloatAnimation",
    )

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(128.dp)
            .padding(top = 16.dp),
        elevation = 16.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = BeColorUsage.surfacePrimary,
                )
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The three weighted bars share the row equally after the 16dp gaps and the fixed 16dp
            // square. With a 360dp row that is 360 - 24 padding - 48 gaps - 16 = 272dp, so about
            // 90.7dp per bar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                BeSkeleton(
                    modifier = Modifier
                        .weight(1f)
                        .height(16.dp)
                        .clip(shape = RoundedCornerShape(4.dp)),
                )

                BeSkeleton(
                    modifier = Modifier
                        .weight(1f)
                        .height(16.dp)
                        .clip(shape = RoundedCornerShape(4.dp)),
                )

                BeSkeleton(
                    modifier = Modifier
                        .weight(1f)
                        .height(16.dp)
                        .clip(shape = RoundedCornerShape(4.dp)),
                )

                BeSkeleton(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .clip(shape = RoundedCornerShape(4.dp)),
                )
            }

            // The boxes are weighted 1 and 3. In a 360dp row that is 336dp after padding and 328dp
            // after the 8dp gap, giving 82dp and 246dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(shape = RoundedCornerShape(8.dp))
                        .background(color = BeColorUsage.surfaceSecondary),
                    contentAlignment = Alignment.Center,
                ) {
                    // graphicsLayer applies the alpha in the draw phase. Each animation frame
                    // therefore redraws the icon without remeasuring the layout.
                    Icon(
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .graphicsLayer { alpha = step / 7f },
                        painter = painterResource(R.drawable.be_ics_picon_loaders_loader_bars24),
                        contentDescription = "",
                        tint = BeColorUsage.iconPrimary
                    )
                }

                Box(
                    modifier = Modifier
                        .weight(3f)
                        .fillMaxHeight()
                        .clip(shape = RoundedCornerShape(8.dp))
                        .background(color = BeColorUsage.surfaceBrand),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .graphicsLayer { alpha = step / 7f },
                        painter = painterResource(R.drawable.be_ics_picon_loaders_loader_bars24),
                        contentDescription = "",
                        tint = BeColorUsage.iconPrimary
                    )
                }
            }
        }
    }
}

/**
 * Shows the payment method's icon and text inside a marquee, followed by a fixed action arrow. The
 * whole entry is one debounced tap target tagged for UI tests.
 */
@Composable
private fun RowScope.PaymentView(
    paymentInfo: FarePaymentInfo,
    onPaymentInfoClick: () -> Unit
) {
    // Start padding of 12dp and end padding of 8dp are applied after the clickable, so the touch
    // area covers the padding while the content is inset.
    Row(
        modifier = Modifier
            .weight(1.2f)
            .fillMaxHeight()
            .clickableDebounce(onPaymentInfoClick)
            .semantics { testTagsAsResourceId = true }
            .testTag("xyz.be.customer:id/lltPayment")
            .padding(
                start = 12.dp,
                end = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The marquee box takes the width left after the arrow and its spacer. basicMarquee
        // scrolls only when its content is wider than that width, and here it repeats with no
        // pause between runs.
        Row(
            modifier = Modifier
                .weight(1f)
                .basicMarquee(
                    iterations = Int.MAX_VALUE,
                    repeatDelayMillis = 0
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // A non-empty remote icon URL takes priority and is loaded with Coil. An empty URL
            // falls back to the bundled paymentIconRes drawable.
            when {
                paymentInfo.paymentIconUrl.isNotEmpty() -> {
                    AsyncImage(
                        modifier = Modifier
                            .width(16.dp)
                            .height(16.dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/imgPayment"),
                        model = paymentInfo.paymentIconUrl,
                        contentDescription = "",
                    )
                }

                else -> {
                    // Color.Unspecified leaves the drawable's own colours untouched instead of
                    // tinting it with the theme colour.
                    Icon(
                        modifier = Modifier
                            .width(16.dp)
                            .height(16.dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/imgPayment"),
                        painter = painterResource(paymentInfo.paymentIconRes),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                }
            }

            Spacer(modifier = Modifier.width(2.dp))

            // Clip overflow with one line lets the marquee scroll the full text instead of an
            // ellipsized copy. The -1dp offset moves the glyphs up visually without changing the
            // measured size.
            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/tvPaymentValue"),
                text = paymentInfo.paymentText,
                color = BeColorUsage.textPrimary,
                style = BeTypography.labelSmall,
                overflow = TextOverflow.Clip,
                maxLines = 1,
            )
        }

        Spacer(modifier = Modifier.width(2.dp))

        // The arrow sits outside the marquee, so it stays fixed while the payment text scrolls.
        Icon(
            modifier = Modifier
                .width(16.dp)
                .height(16.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/ivPaymentMethodIconArrow"),
            painter = painterResource(paymentInfo.paymentIconActionRes),
            contentDescription = "",
            tint = BeColorUsage.iconPrimary
        )
    }
}

/**
 * Has two layouts. With a schedule, a success-tinted icon is followed by text that fills the width
 * and ellipsizes. Without one, centred text is followed by an action arrow. Both layouts pass
 * isEnableSchedule to clickableDebounce and use it to pick between the primary and disabled
 * colours.
 */
@Composable
fun RowScope.ScheduleView(
    scheduleInfo: FareScheduleInfo,
    onScheduleInfoClick: () -> Unit
) {
    if (scheduleInfo.hasSchedule) {
        // Both branches use the same test tags, so a UI test finds lltSchedule and tvSchedule
        // whichever layout is showing.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickableDebounce(onScheduleInfoClick, scheduleInfo.isEnableSchedule)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/lltSchedule")
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(space = 2.dp),
        ) {
            Icon(
                modifier = Modifier
                    .width(12.dp)
                    .height(12.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/imgSchedule"),
                painter = painterResource(scheduleInfo.scheduleIconRes),
                contentDescription = "",
                tint = BeColorUsage.iconSuccess
            )
            // The weight makes a long scheduled time ellipsize on one line instead of pushing past
            // the entry's share of the row.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/tvSchedule"),
                text = scheduleInfo.scheduleText,
                color = if (scheduleInfo.isEnableSchedule) BeColorUsage.textPrimary else BeColorUsage.textDisabled,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelSmall,
            )
        }
    } else {
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickableDebounce(onScheduleInfoClick, scheduleInfo.isEnableSchedule)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/lltSchedule")
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // This text has no weight, maxLines or overflow setting. It keeps its natural width
            // and can wrap, and the arrow is placed right after it.
            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/tvSchedule"),
                text = scheduleInfo.scheduleText,
                color = if (scheduleInfo.isEnableSchedule) BeColorUsage.textPrimary else BeColorUsage.textDisabled,
                style = BeTypography.labelSmall,
            )
            Spacer(modifier = Modifier.width(2.dp))
            Icon(
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/ivScheduleIconArrow"),
                painter = painterResource(scheduleInfo.scheduleIconActionRes),
                contentDescription = "",
                tint = if (scheduleInfo.isEnableSchedule) BeColorUsage.iconPrimary else BeColorUsage.iconDisabled
            )
        }
    }
}

/**
 * Has three layouts. Without a promotion there is plain text plus an expand arrow. With a
 * promotion and hasSubscription set, a check or warning icon precedes ellipsized text. With a
 * promotion and no subscription, a count badge or a warning icon is shown. The imgPromo and
 * tvPromoTitle tags repeat in every layout so tests can reach them whichever layout is shown.
 */
@Composable
fun RowScope.PromotionView(
    promotionInfo: FarePromotionInfo,
    onPromotionInfoClick: () -> Unit
) {
    if (promotionInfo.hasPromotion) {
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickableDebounce(onPromotionInfoClick)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/lltPromo")
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            if (promotionInfo.hasSubscription) {
                // isPromotionValid picks both the drawable and the tint: a check icon in the
                // success colour when valid, a warning icon in the warning colour otherwise.
                Icon(
                    modifier = Modifier
                        .width(12.dp)
                        .height(12.dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/imgPromo"),
                    painter = painterResource(
                        id = if (promotionInfo.isPromotionValid)
                            R.drawable.be_ics_picon_user_interface_c_check24
                        else R.drawable.be_ics_picon_userinterface_warning24
                    ),
                    contentDescription = "",
                    tint = if (promotionInfo.isPromotionValid) BeColorUsage.iconSuccess else BeColorUsage.iconWarning
                )

                Spacer(modifier = Modifier.width(2.dp))

                Text(
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = (-1).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/tvPromoTitle"),
                    text = promotionInfo.promotionText,
                    color = BeColorUsage.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.labelSmall,
                )
            } else {
                if (promotionInfo.isPromotionValid) {
                    // The valid-count badge is a 12dp success-coloured circle. Clipping happens
                    // before the background, so only the circle is filled.
                    Box(
                        modifier = Modifier
                            .width(12.dp)
                            .height(12.dp)
                            .clip(shape = CircleShape)
                            .background(color = BeColorUsage.iconSuccess)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/imgPromo"),
                        contentAlignment = Alignment.Center,
                    ) {
                        // promotionValidCount is shown as text, for example a count of 3 shows
                        // "3". The 8sp bold style with a 12sp line height is sized to sit inside
                        // the 12dp circle at the default font scale. A multi-digit count is
                        // constrained by the circle's 12dp width.
                        Text(
                            modifier = Modifier
                                .offset(y = (-1).dp)
                                .semantics { testTagsAsResourceId = true }
                                .testTag("xyz.be.customer:id/tvPromoValidCount"),
                            text = "${promotionInfo.promotionValidCount}",
                            color = BeColorUsage.textInverse,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                fontFamily = BeTypography.fontFamily,
                                fontWeight = FontWeight.Bold,
                                fontSize = 8.sp,
                                lineHeight = 12.sp,
                                letterSpacing = 0.sp,
                            ),
                        )
                    }
                } else {
                    Icon(
                        modifier = Modifier
                            .width(12.dp)
                            .height(12.dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/imgPromo"),
                        painter = painterResource(id = R.drawable.be_ics_picon_userinterface_warning24),
                        contentDescription = "",
                        tint = BeColorUsage.iconWarning
                    )
                }

                Spacer(modifier = Modifier.width(2.dp))

                // Unlike the subscription layout, this text has no weight, so the icon and text
                // stay centred together as one group.
                Text(
                    modifier = Modifier
                        .offset(y = (-1).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/tvPromoTitle"),
                    text = promotionInfo.promotionText,
                    color = BeColorUsage.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.labelSmall,
                )
            }

        }
    } else {
        // With no promotion, the entry shows promotionText followed by an expand-less arrow. The
        // arrow is drawn from a fixed drawable, not from the state.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickableDebounce(onPromotionInfoClick)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/lltPromo")
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/tvPromoTitle"),
                text = promotionInfo.promotionText,
                color = BeColorUsage.textPrimary,
                style = BeTypography.labelSmall,
            )
            Spacer(modifier = Modifier.width(2.dp))
            Icon(
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/ivPromoteIconArrow"),
                painter = painterResource(R.drawable.be_ics_picon_arrows_expand_less24),
                contentDescription = "",
                tint = BeColorUsage.iconPrimary
            )
        }
    }

}

/**
 * Has no RowScope receiver and no weight, so it takes its wrapped width, 16dp of icon plus 24dp of
 * padding. The weighted entries before it share the rest of the row.
 */
@Composable
fun MoreOptionView(
    moreOptionInfo: FareMoreOptionInfo,
    onMoreOptionInfoClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .clickableDebounce(onMoreOptionInfoClick)
            .semantics { testTagsAsResourceId = true }
            .testTag("xyz.be.customer:id/lltNote")
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // hasUpdateOption selects a smaller 12dp icon in the success colour. Otherwise a 16dp icon
        // in the primary colour is drawn. Which drawable is used always comes from the state.
        Icon(
            modifier = Modifier
                .width(if (moreOptionInfo.hasUpdateOption) 12.dp else 16.dp)
                .height(if (moreOptionInfo.hasUpdateOption) 12.dp else 16.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/imgNote"),
            painter = painterResource(moreOptionInfo.moreOptionIconRes),
            contentDescription = "",
            tint = if (moreOptionInfo.hasUpdateOption) BeColorUsage.iconSuccess else BeColorUsage.iconPrimary
        )
    }
}

/**
 * When isEnable is false, nothing is emitted, which leaves the whole bottom row to the confirm
 * button.
 */
@Composable
fun BeNowView(
    beNowInfo: FareBeNowInfo,
    onBeNowClick: () -> Unit,
) {
    if (beNowInfo.isEnable) {
        // The clip comes before the background and the clickable, so both the fill and the touch
        // ripple follow the 8dp rounded corners.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .clip(shape = RoundedCornerShape(8.dp))
                .background(color = BeColorUsage.surfaceSecondary)
                .clickableDebounce(onBeNowClick)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/lltBeNow")
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                modifier = Modifier
                    .offset(y = (-2).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/tvBeNow"),
                text = beNowInfo.beNowText,
                color = BeColorUsage.textPrimary,
                style = BeTypography.labelLarge
            )
        }
    }
}

/**
 * confirmBookInfo.hasSubscription() selects between a two-line button and a single-line one. The
 * separate hasSubscription parameter, set by the caller from the BeOne toggle, only picks which
 * subtext the two-line form shows.
 */
@Composable
fun RowScope.ConfirmBookView(
    confirmBookInfo: FareConfirmBookInfo,
    hasSubscription: Boolean,
    onConfirmBookClick: () -> Unit,
) {
    if (confirmBookInfo.hasSubscription) {
        // Both branches share the same box, tag and debounced click, so only the text inside
        // changes between them. The fixed 12dp horizontal padding bounds the ellipsized lines.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clip(shape = RoundedCornerShape(8.dp))
                .background(color = BeColorUsage.surfaceBrand)
                .clickableDebounce(onConfirmBookClick)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/btnConfirm")
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = (-2).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/tvConfirm"),
                    text = confirmBookInfo.confirmText,
                    color = BeColorUsage.textPrimary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.labelLarge
                )

                // When BeOne is enabled, the subtext is confirmSubTextWithBeOne(). Otherwise it is
                // confirmSubText().
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = (-1).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/tvPrice"),
                    text = if (hasSubscription) confirmBookInfo.confirmSubTextWithBeOne else confirmBookInfo.confirmSubText,
                    color = BeColorUsage.textPrimary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.labelSmall,
                )
            }
        }
    } else {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clip(shape = RoundedCornerShape(8.dp))
                .background(color = BeColorUsage.surfaceBrand)
                .clickableDebounce(onConfirmBookClick)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/btnConfirm")
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The single-line form centres confirmText() vertically through the box's
            // contentAlignment. The two-line form stacks it above the subtext.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = (-2).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/tvConfirm"),
                text = confirmBookInfo.confirmText,
                color = BeColorUsage.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.labelLarge
            )
        }
    }
}

/**
 * isRegister decides which nested info is shown: registerInfo when true, fareInfo when false. If
 * the chosen one is null, the row emits nothing, and the other one is ignored even when present.
 */
@Composable
private fun BeOneView(
    beOneInfo: FareBeOneInfo,
    onBeOneRegisterItemView: () -> Unit,
    onBeOneRegisterClick: (String) -> Unit,
    onBeOneApplyItemView: (Boolean) -> Unit,
    onBeOneApplyClick: (Boolean) -> Unit,
) {
    if (beOneInfo.isRegister) {
        beOneInfo.registerInfo?.let {
            BeOneRegisterView(
                registerInfo = it,
                onBeOneRegisterItemView = onBeOneRegisterItemView,
                onBeOneRegisterClick = onBeOneRegisterClick
            )
        }
    } else {
        beOneInfo.fareInfo?.let {
            BeOneFareView(
                fareInfo = it,
                onBeOneApplyItemView = onBeOneApplyItemView,
                onBeOneApplyClick = onBeOneApplyClick
            )
        }
    }
}

/**
 * Shows a shimmering BeOne sign-up banner and reports its display once. Tapping the banner passes
 * the banner's deep link to the caller.
 */
@Composable
private fun BeOneRegisterView(
    registerInfo: FareBeOneInfo.RegisterInfo,
    onBeOneRegisterItemView: () -> Unit,
    onBeOneRegisterClick: (String) -> Unit,
) {
    // Keying on Unit runs this once, when the banner enters composition, and not on recomposition.
    // It runs again only if the banner leaves composition and comes back.
    LaunchedEffect(Unit) {
        onBeOneRegisterItemView()
    }

    // Padding comes before the clip and the shimmer, so the 16dp side margins and 12dp top margin
    // keep the plain surface background. The rounded shimmer covers only the inset area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = BeColorUsage.surfacePrimary)
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 0.dp
            )
            .clip(shape = RoundedCornerShape(12.dp))
            .shimmerEffect(
                fromColor = colorResource(R.color.be_one_section_background_color),
                targetColor = colorResource(R.color.background),
                progress = 0.4f,
                shape = RoundedCornerShape(12.dp)
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The clickable is placed before any padding so the whole banner is one tap target. The
        // 1dp padding before the border insets the outline from the shimmer's edge. The 7dp and
        // 5dp padding after it puts the content 8dp and 6dp inside.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableDebounce({
                    // The deep link is read when the tap happens, so it reflects the registerInfo
                    // of the latest composition.
                    onBeOneRegisterClick(registerInfo.deepLink)
                })
                .padding(1.dp)
                .border(
                    width = 1.dp,
                    color = BeColorUsage.surfacePrimary,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 7.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // SubcomposeAsyncImage shows a circular skeleton in the 20dp slot until the remote
            // icon has loaded.
            SubcomposeAsyncImage(
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp),
                model = registerInfo.icon,
                contentDescription = "",
                loading = {
                    BeSkeleton(modifier = Modifier.fillMaxSize().clip(CircleShape))
                },
            )

            Text(
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp),
                text = registerInfo.content,
                color = BeColorUsage.textInverse,
                style = BeTypography.labelSmallBold,
            )

            Icon(
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp),
                painter = painterResource(id = R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = "",
                tint = BeColorUsage.iconSecondary
            )
        }
    }
}

/**
 * Shows the BeOne fare row. When the fare is applied, a toggle is added that reports the user's
 * choice through onBeOneApplyClick. The row reports the initial applied flag once when it appears.
 */
@Composable
private fun BeOneFareView(
    fareInfo: FareBeOneInfo.FareInfo,
    onBeOneApplyItemView: (Boolean) -> Unit,
    onBeOneApplyClick: (Boolean) -> Unit,
) {
    // The effect sits outside the branch and is keyed on Unit, so a later change to isApplied is
    // not reported again while the view stays composed.
    LaunchedEffect(Unit) {
        onBeOneApplyItemView(fareInfo.isApplied)
    }

    if (fareInfo.isApplied) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = BeColorUsage.surfacePrimary)
                .padding(
                    start = 12.dp,
                    top = 8.dp,
                    end = 12.dp,
                    bottom = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            SubcomposeAsyncImage(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                model = fareInfo.icon,
                contentDescription = "",
                loading = {
                    BeSkeleton(modifier = Modifier.fillMaxSize().clip(CircleShape))
                }
            )

            Text(
                modifier = Modifier
                    .weight(weight = 1f)
                    .offset(y = (-1).dp),
                text = fareInfo.content,
                color = BeColorUsage.textPrimary,
                style = BeTypography.labelSmall,
            )

            // The toggle's state comes only from fareInfo.isEnable. The new value is passed up
            // through onBeOneApplyClick, and the toggle changes only when new state arrives from
            // the view model.
            BeToggle(
                uiState = ToggleUiState(
                    isChecked = fareInfo.isEnable
                ),
                onCheckedChange = {
                    onBeOneApplyClick(it)
                }
            )
        }
    } else {
        // The non-applied layout is the same icon and text row without the toggle, so there is
        // nothing to switch.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = BeColorUsage.surfacePrimary)
                .padding(
                    start = 12.dp,
                    top = 8.dp,
                    end = 12.dp,
                    bottom = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            SubcomposeAsyncImage(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                model = fareInfo.icon,
                contentDescription = "",
                loading = {
                    BeSkeleton(modifier = Modifier.fillMaxSize().clip(CircleShape))
                }
            )

            Text(
                modifier = Modifier
                    .weight(weight = 1f)
                    .offset(y = (-1).dp),
                text = fareInfo.content,
                color = BeColorUsage.textPrimary,
                style = BeTypography.labelSmall,
            )
        }
    }

}

/**
 * Fills the shape with fromColor and sweeps a diagonal band of targetColor across it forever.
 * progress sets the band's peak alpha, so 0.4 gives a 40% opaque highlight.
 */
private fun Modifier.shimmerEffect(
    fromColor: Color,
    targetColor: Color,
    progress: Float,
    shape: Shape
): Modifier {
    // composed gives each element that uses the modifier its own remembered size and its own
    // infinite transition.
    return composed {
        // The size is zero until the first layout pass, so the first frames animate between 0 and
        // 0. onGloballyPositioned then stores the real size, and the new bounds are picked up on
        // recomposition.
        var size by remember { mutableStateOf(IntSize.Zero) }
        // Sweeps a highlight from two widths left of the content to two widths right of it
        val startOffsetX by rememberInfiniteTransition().animateFloat(
            initialValue = -2 * size.width.toFloat(),
            targetValue = 2 * size.width.toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2200, easing = LinearEasing)
            )
        )

        // The background is drawn before drawWithContent, so the shimmer rectangle is painted over
        // both the fill and the children.
        background(color = fromColor, shape = shape)
            .onGloballyPositioned { size = it.size }
            .drawWithContent {
                drawContent()
                // For a 300px-wide box the band starts at -600 and ends at 600 over 2200ms. The
                // gradient runs from startOffsetX to startOffsetX + 300 diagonally down to the
                // bottom edge, and the default clamp tile mode keeps it transparent outside that
                // span. The clip the caller placed before this modifier keeps the rectangle inside
                // the rounded corners.
                drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(Color.Transparent, targetColor.copy(alpha = progress), Color.Transparent),
                        start = Offset(startOffsetX, 0f),
                        end = Offset(startOffsetX + size.width.toFloat(), size.height.toFloat())
                    )
                )
            }
            .clip(shape)
    }
}
