/*
 * Helpers for the finding-driver screen. They remember a GIF-capable image loader, turn bounce
 * info into a selectable list with a "select all" row first, draw the pickup, stop and drop-off
 * addresses in order, and animate a thin progress bar toward a target value.
 */
@file:JvmName("FindingDriverScreenKt")
@file:JvmMultifileClass

package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import android.os.Build
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAddressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverBounceInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverCancelInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverSheetInfo
import xyz.be.transport.presentation.ultis.clickableDebounce
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.delay
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAlertMessageInfo
import xyz.be.transport.presentation.confirm_booking.viewmodel.FindingDriverViewModel
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.asImageBitmap
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverProgressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverTopInfo
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointBitmap

// Image loader with GIF support: ImageDecoder on API 28+, GifDecoder below.
@Composable
internal fun rememberImageLoader(): ImageLoader {
    val context = LocalContext.current
    // remember has no keys, so the loader is built once when this call enters the composition and
    // is reused on every recomposition.
    return remember {
        ImageLoader.Builder(context)
            .components {
                // ImageDecoder exists only from API 28 (P), so older devices need GifDecoder to
                // animate GIFs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(
                    ImageDecoderDecoder.Factory()
                )
                else add(GifDecoder.Factory())
            }
            .crossfade(false)
            .build()
    }
}

// Builds the bounce list: a "select all" row followed by one row per vehicle, all unselected.
internal fun buildBounceItems(bounceInfo: FindingDriverBounceInfo): List<BounceItem> {
    val items = mutableListOf<BounceItem>()

    // The select-all row is always at index 0, so vehicle rows start at index 1; an empty
    // bounceVehicles list still yields this single row.
    items += BounceItem.SelectAllItem(
        isSelected = false,
        allText = Utils.getString(xyz.be.customer.R.string.text_all),
        selectAllText = bounceInfo.selectAllText
    )

    // Vehicle rows keep the order of bounceVehicles; for example, two vehicles give a three-item
    // list.
    items += bounceInfo.bounceVehicles.map { item ->
        BounceItem.VehicleItem(
            isSelected = false,
            vehicleId = item.vehicleId,
            vehicleImageUrl = item.vehicleImageUrl,
            vehicleName = item.vehicleName,
            vehicleDescription = item.vehicleDescription,
            fixedRouteName = item.fixedRouteName,
            vehicleFare = item.vehicleFare,
            vehicleOldFare = item.vehicleOldFare,
            isShowVehicleSurge = item.isShowVehicleSurge,
            vehicleSurgeImageRes = item.vehicleSurgeImageRes
        )
    }

    return items
}

@Composable
internal fun AddressInfo(info: FindingDriverAddressInfo) {
    // The three address parts are emitted in this fixed order: pickup, stop point, then drop-off.
    PickUpAddress(info)
    StopPointAddress(info)
    dropOffAddress(info)
}

@Composable
private fun AnimatedLinearProgressIndicator(targetProgress: Float) {

    // When targetProgress changes, the bar moves from its current animated value to the new one.
    // For example, going from 0.2 to 0.6 takes 1000 ms with cubic ease-in-out.
    val progress by animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = tween(
            durationMillis = 1000,
            easing = EaseInOutCubic
        ),
        label = ""
    )


    val indicatorTrackColor = BeColorScheme.progressTrackColor
    val progressColor = BeColorScheme.progressIndicatorColor
    // Clipping the 4dp-high bar with a 2dp corner radius makes both ends fully round.
    LinearProgressIndicator(
        progress = progress,
        modifier = Modifier
            .fillMaxWidth()
            .height(4.dp)
            .clip(RoundedCornerShape(2.dp)),
        color = progressColor,
        trackColor = indicatorTrackColor
    )
}

/*
 * Keeps the selection state of a bounce list, made of a select-all entry plus one entry per
 * vehicle, and reports each change upward through callbacks. The list lives in local Compose state
 * seeded from the incoming info. Each item's click lambda replaces that list with a new one, so
 * the Column recomposes. Select-all clicks set every entry to the same flag, while single-vehicle
 * clicks flip one entry and recompute the select-all flag from the vehicles. After every change,
 * the full set of selected vehicle ids is sent through onBounceVehiclesSelected, after the more
 * specific select-all or single-vehicle callback has fired.
 */
// Renders the bounce section, where the vehicles and the select-all item are shown and toggled.
@Composable
internal fun renderBounceInfo(
    info: FindingDriverBounceInfo,
    imageLoader: ImageLoader,
    onBounceVehiclesSelected: (List<Int>) -> Unit,
    onSelectAllSelected: (Boolean) -> Unit,
    onSingleVehicleSelected: (Boolean, Int) -> Unit
) {
    // With no vehicles nothing is drawn, not even the select-all entry, and the item list is never
    // built.
    if (info.bounceVehicles.isEmpty()) return

    // The remember block has no keys, so the list is built only on the first composition that
    // reaches this point; later info values leave the current list and its selection as they are.
    var itemState by remember {
        mutableStateOf<List<BounceItem>>(
            buildBounceItems(info)
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth().background(BeColorUsage.backgroundColor),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The handlers look items up in itemState when they run rather than using the captured
        // item, so they always work on the newest list even if the lambda was created in an
        // earlier composition.
        itemState.forEach { item ->
            when (item) {
                is BounceItem.SelectAllItem -> {
                    // Example with vehicles 4 and 7: checking select-all marks all three entries
                    // selected and reports [4, 7], while unchecking clears all three and reports
                    // an empty list; onSelectAllSelected fires before the list is replaced.
                    BounceSelectAllItem(item) { isSelected ->
                        // Scout: find selectAll item in current list
                        val selectAllIndex = (itemState as List<BounceItem>).indexOfFirst {
                            it is BounceItem.SelectAllItem
                        }

                        // Nothing changed
                        if (selectAllIndex == -1) return@BounceSelectAllItem

                        // Notify user
                        onSelectAllSelected(isSelected)

                        // Update item state
                        if (isSelected) {
                            // Select-all selected
                            itemState = itemState.map { oldItem ->
                                when (oldItem) {
                                    is BounceItem.SelectAllItem -> oldItem.copy(isSelected = true)
                                    is BounceItem.VehicleItem -> oldItem.copy(isSelected = true)
                                }
                            }

                            // Update parent
                            onBounceVehiclesSelected(itemState.filterIsInstance<BounceItem.VehicleItem>().map { it.vehicleId })
                        } else {
                            // Select-all unselected
                            itemState = itemState.map { oldItem ->
                                when (oldItem) {
                                    is BounceItem.SelectAllItem -> oldItem.copy(isSelected = false)
                                    is BounceItem.VehicleItem -> oldItem.copy(isSelected = false)
                                }
                            }

                            // Update parent
                            onBounceVehiclesSelected(emptyList())
                        }
                    }
                }

                is BounceItem.VehicleItem -> {
                    // Only the first entry whose vehicleId matches is toggled, so if an id
                    // appeared twice, later entries with it would stay unchanged.
                    BounceVehicleItem(item, imageLoader) { isSelected, vehicleId ->
                        // Scout: find vehicle item in current list
                        val vehicleItemIndex = (itemState as List<BounceItem>).indexOfFirst {
                            when (it) {
                                is BounceItem.VehicleItem -> it.vehicleId == vehicleId
                                else -> false
                            }
                        }

                        // Nothing changed
                        if (vehicleItemIndex == -1) return@BounceVehicleItem

                        // Update parent
                        onSingleVehicleSelected(isSelected, vehicleId)

                        // Update item state
                        if (isSelected) {
                            // find select-all item idx
                            val selectAllIndex =
                                (itemState as List<BounceItem>).indexOfFirst { it is BounceItem.SelectAllItem }

                            // Update vehicle
                            itemState = itemState.toMutableList().apply {
                                // Inside apply, itemState still reads the list from before this
                                // click, because the new list is assigned only after apply
                                // returns; the index found above fits both lists since elements
                                // are replaced, never moved.
                                val currentAsVehicle =
                                    (itemState as List<BounceItem>)[vehicleItemIndex] as BounceItem.VehicleItem
                                set(vehicleItemIndex, currentAsVehicle.copy(isSelected = true))

                                // Update select-all
                                val isAllVehicleSelected =
                                    this.firstOrNull {
                                        // Checked on the copy after the set, so the clicked
                                        // vehicle already counts: with three vehicles of which two
                                        // were selected, selecting the third finds none unselected
                                        // and turns select-all on.
                                        it is BounceItem.VehicleItem && it.isSelected == false
                                    } == null

                                if (selectAllIndex != -1) {
                                    val currentAsSelectAll =
                                        (itemState as List<BounceItem>)[selectAllIndex] as BounceItem.SelectAllItem
                                    set(
                                        selectAllIndex,
                                        currentAsSelectAll.copy(isSelected = isAllVehicleSelected)
                                    )
                                }
                            }
                        } else {
                            // Scout: find select-all item in current list
                            val selectAllIndex = (itemState as List<BounceItem>).indexOfFirst {
                                it is BounceItem.SelectAllItem
                            }

                            // Unselecting any vehicle clears select-all without checking the
                            // others, since at least one vehicle is now unselected.
                            itemState = itemState.toMutableList().apply {
                                // Update vehicle
                                val currentAsVehicle =
                                    (itemState as List<BounceItem>)[vehicleItemIndex] as BounceItem.VehicleItem
                                set(vehicleItemIndex, currentAsVehicle.copy(isSelected = false))

                                // Update select-all
                                if (selectAllIndex != -1) {
                                    val currentAsSelectAll =
                                        (itemState as List<BounceItem>)[selectAllIndex] as BounceItem.SelectAllItem
                                    set(
                                        selectAllIndex,
                                        currentAsSelectAll.copy(isSelected = false)
                                    )
                                }
                            }
                        }

                        // Reading itemState here returns the list just assigned, so the reported
                        // ids include this click; for example, selecting 7 when only 4 was
                        // selected reports [4, 7], in list order.
                        val vehicleItems =
                            (itemState).filterIsInstance<BounceItem.VehicleItem>().filter { it.isSelected }
                        onBounceVehiclesSelected(vehicleItems.map { it.vehicleId })
                    }
                }
            }
        }
    }
}

/*
 * Draws the bottom area of the finding-driver sheet from three pieces of UI state. It switches
 * between a tappable cancel label and a spinner based on the cancel flag, and reports, through a
 * callback, when cancelling becomes enabled.
 */
// Bottom part of the finding-driver sheet: the cancel button once cancelling is
// enabled, otherwise a progress indicator.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun CancelRideInfo(
    sheetInfo: FindingDriverSheetInfo,
    bounceInfo: FindingDriverBounceInfo?,
    cancelInfo: FindingDriverCancelInfo,
    onCancelRide: () -> Unit,
    onCancelEnabled: () -> Unit,
) {
    // No extra bottom space is needed when no bounce vehicles are shown.
    val noBounceVehicles = sheetInfo.isCollapse || bounceInfo?.bounceVehicles.isNullOrEmpty()

    // Keyed on the flag, so this runs on first composition and again only when the flag changes,
    // not on every recomposition. The callback fires each time the flag turns true, including when
    // it starts true, and also after a true, false, true sequence.
    LaunchedEffect(cancelInfo.isCancellable) {
        if (cancelInfo.isCancellable) {
            onCancelEnabled()
        }
    }

    if (cancelInfo.isCancellable) {
        // The two bottom paddings add up. With bounce vehicles shown the bottom is 56 + 56 =
        // 112dp; when they are hidden, or the list is null or empty, it is 56 + 0 = 56dp.
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(BeColorUsage.bottomBarBackground)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 56.dp)
                .padding(bottom = if (noBounceVehicles) 0.dp else 56.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Padding comes before the click handler, so the 12dp margin around the label is
            // outside the tappable area. The test tag is exposed as a resource id, so UI
            // automation can locate the button.
            Text(
                text = cancelInfo.cancelText,
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .offset(y = (-1).dp)
                    .clickableDebounce(onCancelRide)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/button_cancel_request"),
                color = BeColorUsage.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.button,
            )
        }
    } else {
        // This branch always uses a fixed 56dp bottom, whatever the bounce vehicle state.
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(BeColorUsage.bottomBarBackground)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 56.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A 40dp-high row centres the 24dp spinner.
            Box(
                modifier = Modifier.fillMaxWidth().height(40.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.width(24.dp).height(24.dp),
                    color = BeColorScheme.loadingIndicator,
                    strokeWidth = 3.dp,
                )
            }
        }
    }
}

/*
 * Draws the top of the finding-driver bottom sheet: a 20dp strip with a centred drag handle, plus
 * an alert row above it while the alert info is shown and its message is non-empty. Alert
 * visibility belongs to the view model. The composable reads the info it is handed and, through a
 * timed effect, asks the view model to hide the alert and then calls onReturnSearch. Null info
 * draws only the handle and starts no timer.
 */
// Header of the finding-driver sheet: shows the alert message above the drag handle and,
// when the alert is shown, dismisses it after 10 seconds.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun SheetAction(
    viewModel: FindingDriverViewModel,
    info: FindingDriverAlertMessageInfo?,
    onReturnSearch: () -> Unit
) {
    if (info != null) {
        var isAlertMessageVisible by remember { mutableStateOf(false) }
        isAlertMessageVisible = info.isShow && info.alertMessage.isNotEmpty()

        // Keyed on info.isShow, so the effect restarts whenever that flag changes. If it turns
        // false within the 10 seconds, or info becomes null and this branch leaves composition,
        // the coroutine is cancelled. Neither the hide call nor onReturnSearch then runs. Each
        // time the flag turns true again, a fresh 10-second wait starts.
        LaunchedEffect(info.isShow) {
            if (info.isShow) {
                // delay takes milliseconds, so 10000 is a 10-second wait.
                delay(10000)
                // The hide request always comes before the onReturnSearch callback, and both run
                // only if the wait finished without cancellation.
                viewModel.setAlertMessageVisibility(false)

                onReturnSearch()
            }
        }

        // Both children are aligned to the bottom centre and drawn in order, so the handle strip
        // is painted over the bottom of the alert row. The row's 32dp bottom padding is larger
        // than the 20dp strip, which leaves the icon and text uncovered.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
            // An empty message hides the row even when isShow is true. The timer depends only on
            // isShow, so in that case it still fires after 10 seconds.
            if (info.isShow && info.alertMessage.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                        .background(BeColorScheme.alertBackground)
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 32.dp)
                        .semantics(mergeDescendants = false) {
                            // testTagsAsResourceId exposes the testTag below as a resource id, so
                            // UI automation tools outside Compose can find the row by that id.
                            testTagsAsResourceId = true
                        }
                        .testTag("xyz.be.customer:id/offline_view"),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(info.alertIconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .semantics(mergeDescendants = false) {
                                testTagsAsResourceId = true
                            }
                            .testTag("xyz.be.customer:id/image_offline"),
                        tint = BeColorScheme.alertIconTint
                    )

                    // The offset moves the text up by 1dp relative to the 24dp icon beside it.
                    Text(
                        text = info.alertMessage,
                        modifier = Modifier
                            .offset(0.dp, (-1).dp)
                            .semantics(mergeDescendants = false) {
                                testTagsAsResourceId = true
                            }
                            .testTag("xyz.be.customer:id/text_content"),
                        color = BeColorUsage.alertText,
                        style = BeTypography.alertTextStyle
                    )
                }
            }

            // Toujours visible : handle
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .background(BeColorUsage.sheetBackground),
                contentAlignment = Alignment.Center
            ) {
                // The handle is a 32x4dp bar with rounded ends, centred within the 20dp strip.
                Spacer(
                    modifier = Modifier
                        .width(32.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(BeColorUsage.sheetHandle)
                )
            }
        }
    } else {
        // When info is null, this branch draws the same handle strip as the alert branch, with no
        // alert row and no timer.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(BeColorUsage.sheetBackground),
            contentAlignment = Alignment.Center
        ) {
            Spacer(
                modifier = Modifier
                    .width(32.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(BeColorUsage.sheetHandle)
            )
        }
    }
}

/*
 * Renders two private composable blocks of the finding-driver screen from its UI-state objects.
 * StopPointAddress turns the list of addresses into one row per stop, each with a numbered marker
 * bitmap, a name line, an address line and a divider. TopInfo stacks the searching text, the
 * vehicle name and an animated progress bar whose fraction comes from the current and maximum
 * search steps. Both read colours and text styles from the shared BeColorUsage and BeTypography
 * objects. Every text and icon carries a test tag exposed as a resource id, so UI Automator tests
 * can find it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun StopPointAddress(
    findingDriverAddressInfo: FindingDriverAddressInfo,
) {
    val colorUsage = BeColorUsage
    val typography = BeTypography

    // Rows are emitted straight into whatever layout the caller places this in, with no wrapping
    // container, so how they stack depends on that parent; an empty address list emits nothing.
    findingDriverAddressInfo.stopPointAddresses.forEachIndexed { index, address ->
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(colorUsage.surface)
                    .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The bitmap is built again on each recomposition of this row from the context and the
            // 1-based stop number, so the first address in the list shows marker 1 and the third
            // shows marker 3.
            Image(
                // Stop points are numbered from 1
                bitmap = createStopPointBitmap(LocalContext.current, index + 1).asImageBitmap(),
                contentDescription = "",
                modifier =
                    Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/stop_point_icon"),
            )
            // Weight 1 gives the text column all the width left after the 24dp icon and the 8dp
            // gap, so long names and addresses are cut with an ellipsis instead of pushing the row
            // wider.
            Column(
                modifier =
                    Modifier
                        .weight(1F),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(14.dp))
                // The offset moves the drawn text up by 1dp without changing the space it takes in
                // the layout, so the spacers around it keep their measured heights.
                Text(
                    modifier =
                        Modifier
                            .offset(y = (-1).dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/stop_point_name"),
                    text = address.addressName,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = colorUsage.textPrimary,
                    style = typography.title,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    modifier =
                        Modifier
                            .offset(y = (-1).dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/stop_point_address"),
                    text = address.addressFull,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = colorUsage.textSecondary,
                    style = typography.body,
                )
                Spacer(modifier = Modifier.height(14.dp))

                // The divider sits inside the weighted column, so it starts after the icon instead
                // of spanning the full row, and every stop, including the last one, gets its own
                // divider.
                Spacer(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(BeColorScheme.divider),
                )
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun TopInfo(
    findingDriverTopInfo: FindingDriverTopInfo,
    findingDriverProgressInfo: FindingDriverProgressInfo,
) {
    val colorUsage = BeColorUsage
    val typography = BeTypography

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colorUsage.surface)
                .padding(
                    start = 16.dp,
                    top = 4.dp,
                    end = 16.dp,
                    bottom = 12.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier =
                Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/finding_driver_title"),
            text = findingDriverTopInfo.findingText,
            color = colorUsage.textPrimary,
            style = typography.title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Unlike the title above, the vehicle name sets no line limit, so a long name wraps onto
        // more lines and makes this block taller.
        Text(
            modifier =
                Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/finding_driver_desc"),
            text = findingDriverTopInfo.vehicleName,
            color = colorUsage.textSecondary,
            style = typography.body,
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Multiplying by 1.0F makes the division floating-point even if both step counts are
        // integers, so step 3 of 10 gives 0.3F rather than 0. A maximum of 0 gives an infinite or
        // NaN value instead of throwing an exception.
        AnimatedLinearProgressIndicator(
            targetProgress = findingDriverProgressInfo.findingProgressCurrentStep * 1.0F / findingDriverProgressInfo.findingProgressMaxStep,
        )
    }
}
