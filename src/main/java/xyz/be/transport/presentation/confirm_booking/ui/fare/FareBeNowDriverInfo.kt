/*
 * Renders the confirm-booking card that shows an assigned driver, their vehicle, the fare and a
 * pair of cancel/accept buttons, all driven by the FareViewModel's UI state. The single composable
 * collects that state with lifecycle awareness and draws nothing until the state carries driver
 * info. Data flows one way from the view model's state into the layout, and user intent flows back
 * out only through the two callbacks supplied by the caller. No state is held here, so every
 * change to the driver info arrives as a recomposition from the collected flow.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * The opt-in is needed because testTagsAsResourceId, used on every tagged element so UI Automator
 * can find test tags as resource ids, is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FareBeNowDriverInfo(
    viewModel: FareViewModel,
    onCancelClick: () -> Unit,
    onAcceptClick: () -> Unit
) {
    // The state is collected only while the lifecycle is at least STARTED, and reading it through
    // the delegate makes this composable recompose whenever the view model emits a new state.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // Copying the nullable property into a local val lets the compiler smart-cast it to non-null
    // for every use inside the if block below.
    val info = uiState.beNowDriverInfo
    // Nothing is shown until driver info is available
    if (info != null)
        // Padding comes before clip and background, so the 8dp acts as a transparent outer margin
        // and only the inner area is rounded and filled with the surface color.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
                // The driver row has an avatar on the left and a weighted text column beside it;
                // the 8dp spacedBy gap separates them.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // While the avatar loads, the loading slot shows a circular shimmer of the
                    // same 40dp size, so the row does not jump when the image arrives.
                    SubcomposeAsyncImage(
                        model = info.driverImageUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .width(40.dp)
                            .height(40.dp)
                            .clip(CircleShape)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/driver_image"),
                        loading = {
                            BeShimmerItem(width = 40.dp, height = 40.dp, shape = CircleShape)
                        }
                    )
                    // weight(1f) gives this column all the width left after the avatar and
                    // spacing, which is what lets the name ellipsize instead of pushing content
                    // off the card.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The -1dp offset moves the drawn text up without changing its measured
                        // size, so surrounding spacing is unaffected; the same nudge is repeated
                        // on the other texts.
                        Text(
                            modifier = Modifier.offset(y = (-1).dp)
                                .semantics { testTagsAsResourceId = true }
                                .testTag("xyz.be.customer:id/driver_name"),
                            text = info.driverName,
                            color = BeColorUsage.textPrimary,
                            style = BeTypography.bodyLarge,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Color.Unspecified as tint keeps the drawable's own colors instead of
                            // recoloring the star with the content color.
                            Icon(
                                modifier = Modifier.width(16.dp).height(16.dp),
                                painter = painterResource(R.drawable.be_ics_picon_develop_shape_star24),
                                contentDescription = "",
                                tint = Color.Unspecified
                            )
                            Spacer(Modifier.width(2.dp))
                            // The rating is already a String in the state and is displayed exactly
                            // as given, with no formatting here.
                            Text(
                                modifier = Modifier.offset(y = (-1).dp)
                                    .semantics { testTagsAsResourceId = true }
                                    .testTag("xyz.be.customer:id/rate_number"),
                                text = info.driverRating,
                                color = BeColorUsage.textSecondary,
                                style = BeTypography.bodySmall
                            )
                            if(info.driverProImageUrl.isNotEmpty()) {
                                Spacer(Modifier.width(4.dp))
                                // ContentScale.FillHeight with a fixed 24dp height lets the badge
                                // width follow the image's aspect ratio.
                                AsyncImage(
                                    model = info.driverProImageUrl,
                                    contentDescription = "",
                                    modifier = Modifier.height(24.dp)
                                        .semantics { testTagsAsResourceId = true }
                                        .testTag("xyz.be.customer:id/driver_pro_image"),
                                    contentScale = ContentScale.FillHeight
                                )
                            }
                        }
                    }
                }
                // Modifier order matters here: the 1dp height and full width are set first, then
                // the horizontal padding, so the divider color is drawn only in the inset area
                // 16dp from each edge.
                Spacer(
                    Modifier.fillMaxWidth().height(1.dp).padding(horizontal = 16.dp)
                        .background(BeColorScheme.divider)
                )
                // The vehicle row uses three children: image, a weighted text column, and an
                // unweighted price column on the right.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Same loading pattern as the avatar, sized at 32dp, so the placeholder
                    // matches the final image footprint.
                    SubcomposeAsyncImage(
                        model = info.vehicleImageUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .width(32.dp)
                            .height(32.dp)
                            .clip(CircleShape)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/vehicle_image"),
                        loading = {
                            BeShimmerItem(width = 32.dp, height = 32.dp, shape = CircleShape)
                        }
                    )
                    // Because only this column is weighted, the price column keeps its natural
                    // width and the plate and vehicle name are the ones that get truncated when
                    // space runs short.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            modifier = Modifier.offset(y = (-1).dp)
                                .semantics { testTagsAsResourceId = true }
                                .testTag("xyz.be.customer:id/vehicle_plate_code"),
                            text = info.vehiclePlate,
                            color = BeColorUsage.textPrimary,
                            style = BeTypography.labelMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            modifier = Modifier.offset(y = (-1).dp)
                                .semantics { testTagsAsResourceId = true }
                                .testTag("xyz.be.customer:id/vehicle_name"),
                            text = info.vehicleName,
                            color = BeColorUsage.textSecondary,
                            style = BeTypography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // Without a weight this column is measured at its content width and placed at
                    // the row's end, with its texts right-aligned.
                    Column(
                        horizontalAlignment = Alignment.End,
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        Text(
                            modifier = Modifier.offset(y = (-1).dp)
                                .semantics { testTagsAsResourceId = true }
                                .testTag("xyz.be.customer:id/price_value"),
                            text = info.fare,
                            color = BeColorUsage.textPrimary,
                            style = BeTypography.bodyLarge
                        )
                        // The previous fare is drawn in the disabled color with a strikethrough so
                        // it reads as the price being replaced by the fare above.
                        Text(
                            modifier = Modifier.offset(y = (-1).dp)
                                .semantics { testTagsAsResourceId = true }
                                .testTag("xyz.be.customer:id/main_price_value"),
                            text = info.oldFare,
                            color = BeColorUsage.disabledText,
                            style = BeTypography.bodySmall.copy(textDecoration = TextDecoration.LineThrough)
                        )
                    }
                }
                // Second inset divider, built with the same modifier order as the first so both
                // lines match.
                Spacer(
                    Modifier.fillMaxWidth().height(1.dp).padding(horizontal = 16.dp)
                        .background(BeColorScheme.divider)
                )
                // Both buttons in this row use weight(1f), so they split the width left after the
                // 8dp gap into two equal halves.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // clickableDebounce is placed before the vertical padding in the chain, so the
                    // whole padded box, not just the text, receives taps for the cancel callback.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(BeColorUsage.neutral)
                            .clickableDebounce(onCancelClick)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/btn_cancel_connection")
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            modifier = Modifier.offset(y = (-1).dp),
                            text = info.cancelText,
                            color = BeColorUsage.textPrimary,
                            style = BeTypography.labelLarge
                        )
                    }
                    // The accept button mirrors the cancel button but uses the primary background;
                    // its click area likewise spans the full padded box.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(BeColorUsage.primary)
                            .clickableDebounce(onAcceptClick)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/btn_my_driver_container")
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Button labels come from the state rather than string resources, so their
                        // wording is whatever the view model supplies.
                        Text(
                            modifier = Modifier.offset(y = (-1).dp),
                            text = info.acceptText,
                            color = BeColorUsage.textPrimary,
                            style = BeTypography.labelLarge
                        )
                    }
            }
        }
}
