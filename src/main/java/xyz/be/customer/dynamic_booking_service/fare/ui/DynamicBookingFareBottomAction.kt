/*
 * Renders the bottom action panel of the dynamic booking fare screen: a row with payment,
 * promotion and option entries, then a confirm-booking button and an optional note. All data comes
 * from the view model's UI state. When the fare is loading or required parts are null, a skeleton
 * card is drawn instead; in other incomplete states nothing is drawn. Each entry is a RowScope
 * extension, so the three share the row by equal weight, and every tap goes to a callback the
 * caller supplies. The panel's measured height goes back to the caller through onHeightChange, so
 * the caller can lay out around the panel.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareOptionInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.FarePaymentInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.FarePromotionInfo
import xyz.be.customer.dynamic_booking_service.fare.viewmodel.DynamicBookingFareViewModel
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Chooses between the skeleton, nothing at all, or the full panel, based on the current fare UI
 * state. Layout order inside the panel is fixed: a divider, the 48dp entry row, the confirm
 * button, then the note. The opt-in covers testTagsAsResourceId, which exposes the test tags as
 * resource ids for UI automation.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DynamicBookingFareBottomAction(
    viewModel: DynamicBookingFareViewModel,
    onPaymentClick: () -> Unit,
    onPromotionClick: () -> Unit,
    onOptionClick: () -> Unit,
    onConfirmBookClick: () -> Unit,
    onHeightChange: (height:Int) -> Unit
) {
    // Collecting with lifecycle awareness means emissions are only read while the lifecycle is at
    // least started, and each new state recomposes this function.
    val fareUiState = viewModel.uiStateFlow.collectAsStateWithLifecycle().value
    val content = fareUiState.content
    val paymentInfo = fareUiState.paymentInfo
    val promotionInfo = fareUiState.promotionInfo
    val optionInfo = fareUiState.optionInfo
    val vehiclePricesInfo = fareUiState.vehiclePricesInfo

    // The skeleton is shown while loading, and also whenever content, payment or promotion info is
    // still null, since every one of them is needed below.
    if (fareUiState.isLoadingFare || content == null || paymentInfo == null || promotionInfo == null) {
        LoadingView()
        return
    }
    // A missing optionInfo draws nothing, not even the skeleton, so the caller keeps whatever
    // height was last reported.
    if (optionInfo == null) return
    // Nothing is shown until there are tabs and every vehicle group has prices
    if (vehiclePricesInfo == null ||
        vehiclePricesInfo.tabs.isEmpty() || vehiclePricesInfo.groups.isEmpty() ||
        vehiclePricesInfo.groups.find { it.vehiclePrices.isEmpty() } != null) {
        return
    }

    // The Column wraps all panel parts so that one onGloballyPositioned covers their combined
    // height, including the note when it is present.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.textPrimary)
            .onGloballyPositioned {
                // The height is in pixels (IntSize), not dp. The callback can fire on every layout
                // pass that moves or resizes the panel, not just once.
                onHeightChange(it.size.height)
            },
    ) {
        // A 1dp top divider separates the panel from the screen content above it.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.surface)
        )
        // The fixed 48dp height is what the dividers' vertical padding is measured against.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            PaymentView(
                info = paymentInfo,
                onClick = onPaymentClick
            )
            // The divider is padded before it gets its background, so only the middle part is
            // painted. With the row's 48dp height and 16dp padding on each side, the visible line
            // is 16dp tall.
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .padding(vertical = 16.dp)
                    .background(BeColorScheme.dividerColor)
            )
            PromotionView(
                info = promotionInfo,
                onClick = onPromotionClick
            )
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .padding(vertical = 16.dp)
                    .background(BeColorScheme.dividerColor)
            )
            MoreOptionView(
                info = optionInfo,
                onClick = onOptionClick
            )
        }
        // Modifier order sets the button's geometry. The outer padding sits outside the clip, so
        // the 16dp side and 12dp bottom margins stay in the panel colour. Clip, brand fill and
        // click handler all apply to the same rounded area. The inner padding comes after the
        // click handler, so the whole brand area, text margins included, takes the tap that goes
        // to onConfirmBookClick.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorUsage.textPrimary)
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorUsage.primary)
                .clickableDebounce(onConfirmBookClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // One line with ellipsis keeps the button height fixed when the button text is long.
            Text(
                text = content.btnText,
                style = BeTypography.buttonStyle,
                color = BeColorScheme.white,
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvConfirmBook"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // An empty note adds no box at all, so the panel loses its 12dp bottom padding too, and
        // the reported height shrinks to match.
        if (content.informNoteText.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.textPrimary)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp),
                contentAlignment = Alignment.TopCenter
            ) {
                Text(
                    text = content.informNoteText,
                    style = BeTypography.captionStyle,
                    color = BeColorUsage.noteText,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                        .semantics { testTagsAsResourceId = true }
                        .testTag("tvInformNote"),
                )
            }
        }
    }
}

@Composable
private fun LoadingView() {
    val infiniteTransition = rememberInfiniteTransition(label = "InfiniteTransition")
    // The float feeds rotationZ, which is in degrees, so the icon sweeps from 0 to 7 degrees. The
    // default repeat mode then restarts the sweep from 0.
    val value = infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 7f,
        animationSpec = infiniteRepeatable(
            animation = keyframes { },
        ),
        label = "FloatAnimation"
    )
    // The 16dp top padding is part of the card's modifier and so is laid out outside the card
    // surface. Of the 128dp total height, 112dp is left for the surface.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(128.dp)
            .padding(top = 16.dp),
        elevation = 16.dp,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BeColorUsage.textPrimary)
                    .padding(bottom = 16.dp)
            ) {
                // Both rows have weight 1f, so they split the space left after the 16dp bottom
                // padding evenly. With 112dp - 16dp = 96dp, each row is 48dp, the same as the real
                // entry row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The three equal-weight bars match the payment, promotion and option entries
                    // of the loaded panel.
                    BeSkeleton(
                        modifier = Modifier
                            .weight(1f)
                            .height(16.dp)
                            .clip(RoundedCornerShape(4.dp)),
                    )
                    BeSkeleton(
                        modifier = Modifier
                            .weight(1f)
                            .height(16.dp)
                            .clip(RoundedCornerShape(4.dp)),
                    )
                    BeSkeleton(
                        modifier = Modifier
                            .weight(1f)
                            .height(16.dp)
                            .clip(RoundedCornerShape(4.dp)),
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // fillMaxSize fills the whole second row, so this block takes the confirm
                    // button's place and colour.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .background(BeColorUsage.primary),
                        contentAlignment = Alignment.Center
                    ) {
                        // The rotation is applied in a graphics layer, so animating it redraws the
                        // icon without a new layout.
                        Icon(
                            modifier = Modifier
                                .width(24.dp)
                                .height(24.dp)
                                .graphicsLayer { rotationZ = value.value },
                            painter = painterResource(R.drawable.be_ics_picon_loaders_loader_bars24),
                            contentDescription = "",
                            tint = BeColorUsage.textSecondary
                        )
                    }
                }
            }
        }
    )
}

/**
 * Shows the option text with exactly one icon. When hasUpdateOption is true, a warning-tinted icon
 * leads the text; otherwise a secondary-tinted action icon follows it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun RowScope.MoreOptionView(
    info: FareOptionInfo,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .weight(1f)
            .clickableDebounce(onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Spacer is inside this branch, so the 2dp gap exists only when the leading icon does.
        if(info.hasUpdateOption) {
            Icon(
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("ivOption"),
                painter = painterResource(info.optionIconRes),
                contentDescription = "",
                tint = BeColorUsage.textWarning,
            )
            Spacer(Modifier.width(2.dp))
        }
        // weight(1f, fill = false) lets the text use at most the space left beside the icon but
        // never forces it wider. Short text therefore stays centred with its icon, and long text
        // cannot push the icon out of the row.
        Box(
            modifier = Modifier.weight(1f, fill = false),
            contentAlignment = Alignment.TopStart
        ) {
            // The offset moves the text up 1dp when drawn but does not change its measured size,
            // so row alignment is unaffected. Unlike the payment text, this text sets no maxLines
            // or overflow.
            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvOption"),
                text = info.optionText,
                style = BeTypography.labelStyle,
                color = BeColorScheme.white,
            )
        }
        // The opposite condition from the branch above, so exactly one of the two icons is ever
        // composed.
        if(!info.hasUpdateOption) {
            Spacer(Modifier.width(2.dp))
            Icon(
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("ivOptionAction"),
                painter = painterResource(info.optionIconActionRes),
                contentDescription = "",
                tint = BeColorUsage.textSecondary,
            )
        }
    }
}

/**
 * Shows the payment method as an icon, a one-line label and a trailing action icon, and the whole
 * entry sends taps to onClick.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun RowScope.PaymentView(
    info:FarePaymentInfo,
    onClick: () -> Unit,
){
    Row(
        modifier = Modifier
            .weight(1f)
            .clickableDebounce(onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A non-empty URL loads a remote icon through Coil. An empty URL falls back to the local
        // paymentIconRes, so that resource must always be a valid drawable id.
        if(info.paymentIconUrl.isNotEmpty()){
            AsyncImage(
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                model = info.paymentIconUrl,
                contentDescription = ""
            )
        } else {
            Image(
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                painter = painterResource(info.paymentIconRes),
                contentDescription = ""
            )
        }
        Spacer(Modifier.width(2.dp))
        Box(
            modifier = Modifier.weight(1f, fill = false),
            contentAlignment = Alignment.TopStart
        ) {
            // Long payment labels are cut to one line with an ellipsis, so the trailing action
            // icon keeps its place.
            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvPayment"),
                text = info.paymentText,
                style = BeTypography.labelStyle,
                color = BeColorScheme.white,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Spacer(Modifier.width(2.dp))
        // The action icon is drawn on every state; unlike the option entry, it has no condition.
        Icon(
            modifier = Modifier
                .width(16.dp)
                .height(16.dp),
            painter = painterResource(info.paymentIconActionRes),
            contentDescription = "",
            tint = BeColorUsage.textSecondary,
        )
    }
}

/**
 * Both branches take the same weight and send taps to the same onClick, so the row's layout does
 * not shift when a promotion is applied or removed. Only the content inside the entry changes.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun RowScope.PromotionView(
    info: FarePromotionInfo,
    onClick: () -> Unit,
) {
    // With a promotion, a 12dp status icon leads the text. Without one, the text comes first and a
    // 16dp action icon follows it.
    if (info.hasPromotion) {
        Row(
            modifier = Modifier
                .weight(1f)
                .clickableDebounce(onClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tint tracks validity: a valid promotion gets the warning colour and an invalid
            // one the error colour. Despite the name, this value tints only the icon; the text
            // stays white.
            val promoTextTintColor = if (info.isPromotionValid) BeColorUsage.textWarning
                else BeColorUsage.textError
            // The test tag changes with validity, so UI tests can read the promotion state from
            // which tag is present.
            Icon(
                modifier = Modifier
                    .width(12.dp)
                    .height(12.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag(
                        if(info.isPromotionValid) "ivPromotionValid"
                        else "ivPromotionInvalid"
                    ),
                painter = painterResource(info.promotionIconRes),
                contentDescription = "",
                tint = promoTextTintColor,
            )
            Spacer(Modifier.width(2.dp))
            Box(
                modifier = Modifier.weight(1f, fill = false),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier
                        .offset(y = (-1).dp),
                    text = info.promotionText,
                    style = BeTypography.labelStyle,
                    color = BeColorScheme.white,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    } else {
        // The no-promotion layout sets no maxLines on its text, unlike the applied-promotion
        // branch above.
        Row(
            modifier = Modifier
                .weight(1f)
                .clickableDebounce(onClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.weight(1f, fill = false),
                contentAlignment = Alignment.TopStart
            ) {
                // Only this branch tags its text "tvPromotion". The text in the applied-promotion
                // branch has no test tag.
                Text(
                    modifier = Modifier
                        .offset(y = (-1).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("tvPromotion"),
                    text = info.promotionText,
                    style = BeTypography.labelStyle,
                    color = BeColorScheme.white,
                )
            }
            Spacer(Modifier.width(2.dp))
            Icon(
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                painter = painterResource(info.promotionIconActionRes),
                contentDescription = "",
                tint = BeColorUsage.textSecondary,
            )
        }
    }
}
