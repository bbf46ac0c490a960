/*
 * Gives a Coil image a loading slot that draws a skeleton over its full bounds until loading ends.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailSubscriptionInfo
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * The Loading state is ignored; as a top-level val, this lambda exists once.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailSubscriptionLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}

/*
 * Renders the trip-detail section that offers subscriptions, using the subscription part of
 * TripDetailUiState. It shows a header row that opens the full list, then either one card or a
 * horizontally scrolling row of cards. The public composable emits nothing when the info is null,
 * hidden or has no subscriptions. Only after those checks pass does it report a view, once,
 * through LaunchedEffect. Both layouts draw their cards with SubscriptionItem, which gets the
 * shared register message as its button label and returns the tapped subscription's id through
 * onSubscriptionSubscribeClick.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TripDetailSubscriptionInfo(
    tripDetail: TripDetailUiState,
    onSubscriptionItemView: () -> Unit,
    onSubscriptionSeeAllClick: () -> Unit,
    onSubscriptionSubscribeClick: (String) -> Unit
) {
    // These early returns come before the LaunchedEffect, so the view callback fires only when
    // something is actually drawn. Moving the effect above them would report views for sections
    // that are never shown.
    val subscriptionInfo = tripDetail.subscriptionInfo ?: return
    if (!subscriptionInfo.isShowSubscription) return
    if (subscriptionInfo.subscriptions.isEmpty()) return
    // With the constant key Unit, the effect runs when it enters composition and is not restarted
    // on recomposition. If a later state hides the section, the effect leaves composition. When
    // the section shows again, it runs again and reports one more view.
    LaunchedEffect(Unit) {
        onSubscriptionItemView()
    }
    // Picks the layout below (single card versus scrolling row) and decides which card gets the
    // trailing inset.
    val itemCount = subscriptionInfo.subscriptions.size
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorScheme.sectionBackground)
            .padding(vertical = 16.dp)
    ) {
        // The whole header row is the tap target for "see all", so tapping the title triggers it
        // just like tapping the link text.
        Row(
            modifier = Modifier
                .clickableDebounce(onClick = onSubscriptionSeeAllClick)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) makes the title take whatever width the link leaves. A long title is cut
            // with an ellipsis and the link stays fully visible.
            Text(
                text = subscriptionInfo.subscriptionTitle,
                modifier = Modifier
                    .weight(1f)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("subscription_title"),
                color = BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.titleStyle
            )
            // Together with testTagsAsResourceId, the test tags here and below are exposed as
            // resource ids to UI automation tools.
            Text(
                text = subscriptionInfo.subscriptionViewAllMessage,
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag("subscription_view_all"),
                color = BeColorUsage.textLink,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.linkStyle
            )
        }
        // A lone card fills the width inside the same 16dp inset as the header.
        if (itemCount == 1) {
            // Only 1 item, not scroll
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
            ) {
                SubscriptionItem(
                    subscriptionInfo.subscriptionRegisterMessage,
                    subscriptionInfo.subscriptions.first(),
                    onSubscriptionSubscribeClick
                )
            }
            // Ends the Column content early so the scrolling row below is not drawn as well.
            return@Column
        }
        // Cards are sized from the screen width so the next one peeks in. On a 360dp screen each
        // card is 360 × 0.67 = 241.2dp. After the 16dp lead inset and the 8dp gap, about 94.8dp of
        // the second card is visible.
        val itemWidth = LocalConfiguration.current.screenWidthDp * 0.67f
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The first card gets a 16dp start inset and the last a 16dp end inset, so the row
            // lines up with the header at both scroll ends. The padding sits inside the fixed
            // width, so those two cards are 16dp narrower: 225.2dp instead of 241.2dp on a 360dp
            // screen. With two items, index 0 takes the start inset and index 1 the end inset.
            subscriptionInfo.subscriptions.forEachIndexed { index, it ->
                Box(
                    modifier = Modifier
                        .width(itemWidth.dp)
                        .padding(
                            start = if (index == 0) 16.dp else 0.dp,
                            end = if (index == itemCount - 1) 16.dp else 0.dp,
                        )
                ) {
                    SubscriptionItem(
                        subscriptionInfo.subscriptionRegisterMessage,
                        it,
                        onSubscriptionSubscribeClick
                    )
                }
            }
        }
    }
}

/**
 * Draws one subscription card. The title parameter is the shared register message shown on the
 * button, not the subscription's name.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun SubscriptionItem(
    title: String,
    subscriptionInfo: TripDetailSubscriptionInfo.Subscription,
    onSubscriptionSubscribeClick: (String) -> Unit
) {
    // Clipping before the background rounds the fill. The border is drawn with the same 8dp shape
    // so the two match.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.cardBackground)
            .border(1.dp, BeColorScheme.borderColor, RoundedCornerShape(8.dp))
            .padding(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Loads imageServiceUrl into a 32dp square and shows a 24dp spinner while it loads.
            // FillBounds stretches the image to the square regardless of its aspect ratio.
            SubcomposeAsyncImage(
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .semantics { testTagsAsResourceId = true }
                    .testTag("subscription_image"),
                model = subscriptionInfo.imageServiceUrl,
                loading = {
                    CircularProgressIndicator(Modifier.size(24.dp))
                },
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
            // The name takes the space between the image and the button, wraps to at most two
            // lines, and is nudged up 1dp.
            Text(
                text = subscriptionInfo.name,
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("subscription_name"),
                color = BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = BeTypography.itemTitleStyle
            )
            // A tap sends this card's id, not its position, so the caller can tell the
            // subscriptions apart in either layout.
            Box(
                modifier = Modifier
                    .clickableDebounce(onClick = { onSubscriptionSubscribeClick(subscriptionInfo.id) })
                    .clip(RoundedCornerShape(8.dp))
                    .background(BeColorUsage.buttonBackground)
                    .padding(horizontal = 8.dp, vertical = 4.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("subscription_button")
            ) {
                Text(
                    text = title,
                    modifier = Modifier.offset(y = (-1).dp),
                    color = BeColorUsage.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.buttonStyle
                )
            }
        }
        // A 1dp rule in the border colour separates the header line from the description.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.borderColor)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // A decorative 12dp icon. The empty contentDescription gives accessibility services no
            // label to read.
            Icon(
                painterResource(R.drawable.be_ics_picon_shopping_percentage24),
                contentDescription = "",
                tint = BeColorUsage.iconTint,
                modifier = Modifier
                    .size(12.dp)
            )
            // The description is limited to one line and ellipsized. It is nudged up 0.5dp to line
            // up with the small icon.
            Text(
                text = subscriptionInfo.description,
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-0.5).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("subscription_description"),
                color = BeColorUsage.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.captionStyle
            )
        }
    }
}
