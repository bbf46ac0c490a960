/*
 * Draws one full-width row holding a label, a secondary text and a checkbox, all read from a
 * BounceItem.SelectAllItem. Checkbox taps go out through onItemCheck. The row keeps no state of
 * its own, so the caller must recompose it with an updated item for the box to change. Each child
 * exposes its test tag as a resource id for UI tests.
 */
@file:JvmName("FindingDriverScreenKt")
@file:JvmMultifileClass

@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextDecoration
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.fillMaxSize
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.heading
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.customer.R
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAddressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverUiState
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointBitmap
import xyz.be.transport.presentation.confirm_booking.viewmodel.FindingDriverViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce
import androidx.compose.foundation.layout.Spacer
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPaymentInfo
import xyz.be.new_core_ui.foundation.radius.BeRadius
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPriceUpdateInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPriorityInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverWaitingInfo

/**
 * Used as dp for both the start and the end padding of the row.
 */
internal const val LEFT_SMALL_MARGIN = 16

/**
 * Used as dp for the gap between children and for the row's top padding.
 */
internal const val SMALL_MARGIN = 8

/**
 * Item row that allows the user to select all
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun BounceSelectAllItem(
  item: BounceItem.SelectAllItem,
  onItemCheck: (Boolean) -> Unit,
) {
  // Padding is 16dp at start and end, 8dp on top and zero at the bottom. Children are centred
  // vertically and spaced 8dp apart.
  Row(
    horizontalArrangement = Arrangement.spacedBy(SMALL_MARGIN.dp),
    verticalAlignment = Alignment.CenterVertically,
    modifier =
      Modifier
        .fillMaxWidth()
        .background(BeColorUsage.backgroundColor)
        .padding(
          start = LEFT_SMALL_MARGIN.dp,
          top = SMALL_MARGIN.dp,
          end = LEFT_SMALL_MARGIN.dp,
          bottom = 0.dp
        )
  ) {
    // weight(1f) gives this label all the width left after the unweighted text and the 24dp
    // checkbox. Past two lines it ends in an ellipsis. The -1dp offset moves it up when drawn
    // without changing layout.
    Text(
      text = item.selectAllText,
      style = BeTypography.primaryTextStyle,
      color = BeColorUsage.primaryTextColor,
      maxLines = 2,
      overflow = TextOverflow.Ellipsis,
      modifier =
        Modifier
          .weight(1f)
          .offset(0.dp, (-1).dp)
          .semantics {
            // testTagsAsResourceId lets tests that match on resource ids see the testTag below.
            testTagsAsResourceId = true
          }.testTag("xyz.be.customer:id/select_all_text")
    )

    // This text has no weight, so it keeps its natural width and is measured before the weighted
    // label.
    Text(
      text = item.allText,
      style = BeTypography.secondaryTextStyle,
      color = BeColorUsage.secondaryTextColor,
      modifier =
        Modifier
          .offset(0.dp, (-1).dp)
          .semantics {
            testTagsAsResourceId = true
          }.testTag("xyz.be.customer:id/all_text")
    )

    // The checkmark uses the background colour, so a checked box shows a background-coloured tick
    // on an accent-coloured fill.
    val checkboxColors =
      CheckboxDefaults.colors(
        checkedColor = BeColorUsage.accentColor,
        uncheckedColor = BeColorUsage.uncheckedColor,
        checkmarkColor = BeColorUsage.backgroundColor
      )
    // The checked state comes only from item.isSelected. The new value is handed to onItemCheck,
    // and the box redraws only when a changed item arrives.
    Checkbox(
      colors = checkboxColors,
      checked = item.isSelected,
      onCheckedChange = onItemCheck,
      modifier =
        Modifier
          .width(24.dp)
          .height(24.dp)
          .semantics {
            testTagsAsResourceId = true
          }.testTag("xyz.be.customer:id/checkbox_all")
    )
  }
}

/*
 * Renders one vehicle choice as a fixed-height row with an image, name and description, the
 * current fare with an optional surge icon and a struck-through old fare, and a checkbox. The
 * composable keeps no state of its own. Both the checkbox and the highlight are driven only by
 * item.isSelected, and taps are reported through onVehicleSelectionChanged, so the caller must
 * supply an updated item before anything changes on screen. The vehicle image loads with a
 * skeleton placeholder, while the surge icon loads through the ImageLoader handed in by the
 * caller.
 */
/**
 * Draws one selectable vehicle row in the bounce list.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun BounceVehicleItem(
    item: BounceItem.VehicleItem,
    imageLoader: ImageLoader,
    onVehicleSelectionChanged: (isSelected: Boolean, vehicleId: Int) -> Unit
) {
    // Modifiers apply outside-in: the first background fills the full width, the first padding
    // insets the rounded clip and the selection-coloured background by 8dp, and the second padding
    // insets the content a further 8dp, so the children sit 16dp from each side.
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(64.dp)
            .background(BeColorUsage.surface)
            .padding(horizontal = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (item.isSelected) BeColorScheme.selectedBackground else BeColorUsage.surface)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No imageLoader argument is given here, so Coil's loader for the composition is used
        // rather than the parameter, and the loading slot shows the skeleton until the URL
        // resolves.
        SubcomposeAsyncImage(
            model = item.vehicleImageUrl,
            contentDescription = "",
            loading = { Box { BeSkeleton(modifier = Modifier.fillMaxSize()) } },
            modifier = Modifier.width(40.dp)
                .height(40.dp)
                .semantics {
                    // This exposes the following testTag as a view resource id, so UI
                    // Automator-style tools can find the node by that id.
                    testTagsAsResourceId = true
                }
                .testTag("xyz.be.customer:id/bounce_vehicle_image")
        )

        // weight(1f) gives this column all leftover width, so the price column and the checkbox
        // keep their natural size and long names are squeezed instead.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            VehicleNameComponent(item.fixedRouteName, item.vehicleName)
            VehicleDescriptionComponent(
                vehicleDescription = item.vehicleDescription,
                vehicleDescriptionFallback = item.fixedRouteName
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.End
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The -1dp offset only nudges the drawn text upward; the measured layout and the
                // spacing between siblings stay the same.
                Text(
                    text = item.vehicleFare,
                    modifier = Modifier.offset(y = (-1).dp)
                        .semantics {
                            testTagsAsResourceId = true
                        }
                        .testTag("xyz.be.customer:id/main_price"),
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.priceStyle,
                )
                // The surge icon is composed only while the flag is true, and it loads through the
                // caller's imageLoader rather than the default one.
                if (item.isShowVehicleSurge) {
                    AsyncImage(
                        model = item.vehicleSurgeImageRes,
                        contentDescription = "",
                        imageLoader = imageLoader,
                        modifier = Modifier.width(12.dp)
                            .height(12.dp)
                            .offset(y = (-1).dp)
                            .semantics {
                                testTagsAsResourceId = true
                            }
                            .testTag("xyz.be.customer:id/status_price_image")
                    )
                }
            }
            // An empty old fare hides the line: with vehicleOldFare = "", only the current fare
            // shows, and the column shrinks to one row.
            if (item.vehicleOldFare.isNotEmpty()) {
                Text(
                    text = item.vehicleOldFare,
                    modifier = Modifier.offset(y = (-1).dp)
                        .semantics {
                            testTagsAsResourceId = true
                        }
                        .testTag("xyz.be.customer:id/old_price"),
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.captionStyle.copy(
                        textDecoration = TextDecoration.LineThrough
                    ),
                )
            }
        }

        // The checkbox just echoes item.isSelected; tapping an unselected row calls
        // onVehicleSelectionChanged(true, item.vehicleId) and leaves the box unchecked until the
        // caller updates the item.
        Checkbox(
            checked = item.isSelected,
            onCheckedChange = { checked -> onVehicleSelectionChanged(checked, item.vehicleId) },
            modifier = Modifier.width(24.dp)
                .height(24.dp)
                .semantics {
                    testTagsAsResourceId = true
                }
                .testTag("xyz.be.customer:id/vehicle_checkbox"),
            colors = CheckboxDefaults.colors(
                checkedColor = BeColorUsage.primary,
                uncheckedColor = BeColorUsage.border,
                checkmarkColor = BeColorUsage.surface
            )
        )
    }
}

/*
 * Renders the finding-driver sheet in Compose from the state of a FindingDriverViewModel.
 * findingDriverScreen collects the view model's state stream and splits it into its sections. Once
 * the required sections are present, it lays out a clipped, height-capped LazyColumn whose blocks
 * call renderStickyHeader and renderItem with those sections and the caller's callbacks.
 * dropOffAddress is a private row that shows the drop-off name and address beside an icon chosen
 * by whether there are stop points. No state is kept here, so every recomposition reads the latest
 * state from the view model.
 */
/**
 * Lays out a 24dp icon, an 8dp gap, and then a column that takes the remaining width, with the
 * drop-off name above its address. Each element gets a heading semantic and its own test tag so UI
 * tests can find it.
 */
@Composable
internal fun dropOffAddress(info: FindingDriverAddressInfo) {
    val stopPoints = info.stopPointAddresses
    Row(
        modifier = Modifier.fillMaxWidth().background(BeColorUsage.backgroundPrimary)
            .padding(vertical = 14.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When there are stop points, the icon is a bitmap generated during composition from the
        // stop-point count plus one, so two stop points pass 3. With an empty list it falls back
        // to the fixed drop-off drawable.
        if (stopPoints.isNotEmpty()) {
            Image(
                bitmap = createStopPointBitmap(LocalContext.current, stopPoints.size + 1).asImageBitmap(),
                contentDescription = "",
                modifier = Modifier.width(24.dp).height(24.dp)
                    .semantics {
                        heading()
                        customActions =
                            listOf(CustomAccessibilityAction(label = "") { true })
                    }.testTag("xyz.be.customer:id/dropoff_icon")
            )
        } else {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it with the
            // current content colour.
            Icon(
                painter = painterResource(id = R.drawable.be_ics_illicon_colored_dropoff),
                contentDescription = "",
                modifier = Modifier.width(24.dp).height(24.dp)
                    .semantics {
                        heading()
                        customActions =
                            listOf(CustomAccessibilityAction(label = "") { true })
                    }.testTag("xyz.be.customer:id/dropoff_icon"), tint = Color.Unspecified
            )
        }
        // weight(1f) gives this column whatever width the icon and spacing leave, so long names
        // and addresses are cut with an ellipsis rather than pushing the row wider.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The -1dp offset only shifts where the text is drawn; it does not change the space
            // the text takes in the column.
            Text(
                text = info.dropOffAddress.addressName, color = BeColorUsage.textPrimary,
                style = BeTypography.titleStyle, overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.offset(y = (-1).dp)
                    .semantics {
                        heading()
                        customActions =
                            listOf(CustomAccessibilityAction(label = "") { true })
                    }.testTag("xyz.be.customer:id/dropoff_name")
            )
            Text(
                text = info.dropOffAddress.addressFull, color = BeColorUsage.textSecondary,
                style = BeTypography.bodyStyle, overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.offset(y = (-1).dp)
                    .semantics {
                        heading()
                        customActions =
                            listOf(CustomAccessibilityAction(label = "") { true })
                    }.testTag("xyz.be.customer:id/dropoff_address")
            )
        }
    }
}

/**
 * Invokes none of the callbacks itself; they are only forwarded to the header and item renderers,
 * which decide when each one fires.
 */
@Composable
internal fun findingDriverScreen(
    viewModel: FindingDriverViewModel,
    onCancelRideClick: () -> Unit,
    onCancelRideView: () -> Unit,
    onAlertMessageHide: () -> Unit,
    onBounceVehiclesChange: (List<BounceItem.VehicleItem>) -> Unit,
    onBounceAllCheck: (Boolean) -> Unit,
    onBounceVehicleCheck: (Boolean, Int) -> Unit
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new state value
    // triggers a recomposition of this screen.
    val state = viewModel.getUiState().collectAsStateWithLifecycle()
    val uiState: FindingDriverUiState = state.value
    val sheetInfo = uiState.sheetInfo
    val alertMessageInfo = uiState.alertMessageInfo
    val topInfo = uiState.topInfo
    val progressInfo = uiState.progressInfo
    val waitingInfo = uiState.waitingInfo
    val priorityInfo = uiState.priorityInfo
    val bounceInfo = uiState.bounceInfo
    val addressInfo = uiState.addressInfo
    val priceUpdateInfo = uiState.priceUpdateInfo
    val paymentInfo = uiState.paymentInfo
    val cancelInfo = uiState.cancelInfo

    // If any of these five sections is null, nothing is composed at all. The other sections are
    // not checked here and are passed on as they are.
    if (topInfo == null || progressInfo == null || addressInfo == null || paymentInfo == null || cancelInfo == null) return

    // With an 800dp screen, the column is capped at 800dp and padded by 80dp at the top. Because
    // the padding comes after the height cap, the content gets at most 720dp.
    val screenHeight = LocalConfiguration.current.screenHeightDp
    val imageLoader = rememberImageLoader()
    // Clipping comes before the background so the background is drawn inside the rounded top
    // corners. The nested-scroll interop connection lets this list cooperate with a View-based
    // scrolling parent.
    LazyColumn(
        modifier = Modifier.fillMaxWidth()
            .requiredHeightIn(min = 0.dp, max = screenHeight.dp)
            .padding(top = (screenHeight * 0.1).dp)
            .nestedScroll(rememberNestedScrollInteropConnection()).clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            // Consumes clicks on the sheet.
            .background(BeColorUsage.backgroundPrimary).clickableDebounce({ })
    ) {
        // The header block receives the view model and the alert, top, progress, waiting and
        // priority sections. Everything else goes to the item block below.
        stickyHeader {
            with(
                FindingDriverStickyHeader(
                    viewModel,
                    alertMessageInfo,
                    onAlertMessageHide,
                    topInfo,
                    progressInfo,
                    waitingInfo,
                    priorityInfo
                )
            ) { renderStickyHeader() }
        }
        item {
            with(
                FindingDriverScreenItem(
                    bounceInfo,
                    imageLoader,
                    { ids -> onBounceVehiclesChange(bounceInfo?.let { info -> buildBounceItems(info) }.orEmpty().filterIsInstance<BounceItem.VehicleItem>().filter { it.vehicleId in ids }) },
                    onBounceAllCheck,
                    onBounceVehicleCheck,
                    addressInfo,
                    priceUpdateInfo,
                    paymentInfo,
                    sheetInfo,
                    cancelInfo,
                    onCancelRideClick,
                    onCancelRideView
                )
            ) { renderItem() }
        }
    }
}

/*
 * Renders two private rows for the finding-driver screen: a payment row showing the payment icon,
 * method name, fare and an optional struck-through original fare, and a pickup row showing a
 * pickup icon, the place name, its address and a divider. Each row reads only the ui-state object
 * passed to it and keeps no state of its own. Both rows fill the width on the normal background,
 * use 16dp horizontal padding, 8dp gaps and 24dp icons. Every key element carries a test tag that
 * testTagsAsResourceId exposes as a resource id, so UI tests can find it by that id.
 */
/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun PaymentInfo(paymentInfo: FindingDriverPaymentInfo) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.normalBackground)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A remote icon is preferred; otherwise fall back to the bundled drawable
        if (paymentInfo.paymentIconUrl.isNotEmpty()) {
            // Both icon branches use the same payment_image tag, so a test finds the icon whether
            // it came from the URL or from the bundled resource.
            AsyncImage(
                model = paymentInfo.paymentIconUrl,
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/payment_image")
            )
        } else {
            // Color.Unspecified stops Icon from applying its default content tint, so the drawable
            // keeps its own colours.
            Icon(
                painter = painterResource(paymentInfo.paymentIconRes),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/payment_image"),
                tint = Color.Unspecified
            )
        }
        // weight(1f) gives the name all the width left after the icon and the fare column. A long
        // name is therefore cut with an ellipsis instead of pushing the fare off screen. The -1dp
        // offset moves the text up only when drawn, without changing the layout.
        Text(
            modifier = Modifier
                .offset(y = (-1).dp)
                .weight(1f)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/payment_method_name"),
            text = paymentInfo.paymentText,
            style = BeTypography.default12Medium,
            color = BeColorUsage.regularText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // End alignment right-aligns the fare and the original fare, so their right edges line up
        // even when the two texts differ in length.
        Column(
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = paymentInfo.fare,
                style = BeTypography.default16Medium,
                color = BeColorUsage.regularText,
                maxLines = 1
            )

            // Show the crossed-out original fare only when it differs from the actual fare
            if (paymentInfo.originalFare.isNotEmpty() && paymentInfo.originalFare != paymentInfo.fare) {
                // The check compares plain strings. For example, fare "$10" with original "$12"
                // shows both lines, while an original of "$10" or "" shows only the fare. Two
                // strings that format the same amount differently, such as "10" and "10.0", would
                // both be shown.
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = paymentInfo.originalFare,
                    style = BeTypography.default14Normal,
                    color = BeColorUsage.secondaryText,
                    maxLines = 1,
                    textDecoration = TextDecoration.LineThrough
                )
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun PickUpAddress(pickUpInfo: FindingDriverAddressInfo) {
    // Unlike the payment row, this row has no vertical padding. Its height comes from the 14dp
    // spacers inside the column, which keeps the divider inside the column's bounds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.normalBackground)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The pickup icon is always the same bundled drawable, left untinted so its own colours
        // show.
        Icon(
            painter = painterResource(R.drawable.be_ics_illicon_colored_trans_pickup),
            contentDescription = "",
            tint = Color.Unspecified,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/pickup_icon")
        )

        // Because the divider lives in this weighted column, it starts after the icon and the 8dp
        // gap and does not span the full row.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // This top spacer matches the payment row's 14dp vertical padding, so both rows have
            // the same inset above their text.
            Spacer(
                modifier = Modifier.height(14.dp)
            )

            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/pickup_name"),
                text = pickUpInfo.pickUpAddress.addressName,
                style = BeTypography.default14Medium,
                color = BeColorUsage.regularText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(
                modifier = Modifier.height(4.dp)
            )

            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/pickup_address"),
                text = pickUpInfo.pickUpAddress.addressFull,
                style = BeTypography.default14Normal,
                color = BeColorUsage.tertiaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // The bottom 14dp spacer mirrors the top one, so the divider sits 14dp below the
            // address text.
            Spacer(
                modifier = Modifier.height(14.dp)
            )

            // Divider line below the address
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(BeColorScheme.divider)
            )
        }
    }
}

/*
 * Renders two optional banners on a sheet-coloured background: a rounded note for a price update
 * and a one-line priority row with an icon. Each takes its UI-state object and returns before
 * emitting anything when that state lacks text, so callers can invoke them unconditionally. Both
 * rely on modifier order, painting the sheet colour outside the padding and a rounded fill inside
 * it.
 */
@Composable
fun PriceUpdateInformMessage(info: FindingDriverPriceUpdateInfo?) {
    // All three checks must pass for anything to draw; for example, isShow true with an empty
    // poolTripNote still renders nothing.
    if (info == null || !info.isShow || info.poolTripNote.isEmpty()) return
    // The outer box fills the width with the sheet colour and 16/8 dp padding, so the note appears
    // inset from the sheet edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.sheetBackground)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Clip is applied before the background so the note fill takes the rounded corner; the
        // padding after it spaces the text inside that fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(BeRadius.cornerRadius))
                .background(BeColorScheme.noteBackground)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The -1 dp offset moves only where the text is drawn, not its measured size, so the
            // row height is unchanged.
            Text(
                text = info.poolTripNote,
                color = BeColorUsage.noteText,
                style = BeTypography.noteStyle,
                modifier = Modifier.offset(y = (-1).dp),
            )
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun PriorityInfo(
    info: FindingDriverPriorityInfo,
) {
    // An empty text skips the whole row, including the icon and the 12 dp bottom spacing.
    if (info.text.isEmpty()) return

    // The first background and padding paint the sheet colour around the row, 16 dp at the sides
    // and 12 dp below. The clip and second background then apply only inside that area, giving an
    // 8 dp rounded highlight with 8 dp inner padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.sheetBackground)
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorScheme.highlightBackground)
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fixed at 16 by 16 dp, and spacedBy places 4 dp between it and the text.
        Icon(
            painter = painterResource(id = R.drawable.ic_double_star),
            contentDescription = "",
            modifier = Modifier.width(16.dp).height(16.dp),
            tint = BeColorUsage.highlightIcon,
        )

        // One line with an ellipsis keeps the row height fixed for long text. testTagsAsResourceId
        // exposes the test tag as a resource id to UI automation tools.
        Text(
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true; Unit }.testTag("\$xyz.be.customer:id/text_view_priority_dispatch_pool"),
            text = info.text,
            color = BeColorUsage.highlightText,
            style = BeTypography.priorityStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/*
 * Draws three private parts of the finding-driver screen in Compose: a one-line vehicle
 * description, a one-line vehicle name, and a banner with an icon and waiting text from
 * FindingDriverWaitingInfo. Each part checks whether its own strings are empty to decide whether
 * to draw and which style to use. The parts share no state and need no call order. Every text has
 * a test tag exposed as a resource id, so UI tests can find it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VehicleDescriptionComponent(
    vehicleDescriptionFallback: String,
    vehicleDescription: String
) {
    // A blank description such as "  " falls back to vehicleDescriptionFallback. Any description
    // with visible characters is shown as it is.
    val displayText = vehicleDescription.takeIf { it.isNotBlank() } ?: vehicleDescriptionFallback
    // Chooses the style: a non-blank description gets primary typography and colour, otherwise the
    // secondary style is used.
    val hasBackendDescription = vehicleDescription.isNotBlank()

    // If no text remains, no Text is emitted and the line takes no space.
    if (displayText.isNotEmpty()) {
        // Long text ends in an ellipsis on one line. The 1dp upward offset moves only the drawn
        // glyphs, not the layout slot.
        Text(
            text = displayText,
            style = if (hasBackendDescription) BeTypography.primaryTextStyle
                .copy(color = BeColorUsage.textPrimary)
            else
                BeTypography.secondaryTextStyle.copy(color = BeColorUsage.textSecondary),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/vehicle_desc"),
        )
    }
}

// A non-empty vehicleName only switches to the badge style; the text shown is always vehicleNameFallback.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VehicleNameComponent(
    vehicleName: String,
    vehicleNameFallback: String
) {
    if (vehicleName.isNotEmpty()) {
        Text(
            text = vehicleNameFallback,
            style = BeTypography.badgeTextStyle,
            color = BeColorUsage.textStrong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .background(BeColorScheme.badgeBackground, shape = RoundedCornerShape(4.dp))
                .padding(vertical = 1.dp, horizontal = 4.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/vehicle_name"),
        )
    } else {
        // Plain primary style for an empty vehicleName. Both branches use the same test tag, so
        // tests find the name either way.
        Text(
            text = vehicleNameFallback,
            style = BeTypography.primaryTextStyle,
            color = BeColorUsage.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/vehicle_name"),
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun WaitingInfo(layout: FindingDriverWaitingInfo) {
    // Empty text emits no Row at all, so the banner takes no height.
    if (layout.text.isEmpty()) {
        return
    }

    // Modifier order matters here. The first background fills the full width with the surface
    // colour. The padding after it leaves 16dp sides and a 12dp bottom in that colour. Only the
    // inner area is clipped to 8dp corners and filled with the highlight colour, then padded 8dp.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.0.dp),
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surfaceBackground)
            .padding(start = 16.0.dp, end = 16.0.dp, top = 0.dp, bottom = 12.0.dp)
            .clip(RoundedCornerShape(8.0.dp))
            .background(BeColorScheme.highlightBackground)
            .padding(8.dp)
    ) {
        // Fixed 20dp square icon, placed 8dp before the text by spacedBy.
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_map_explore_user24),
            contentDescription = "",
            tint = BeColorUsage.iconTint,
            modifier = Modifier
                .width(20.0.dp)
                .height(20.0.dp)
        )
        // No maxLines is set, so a long waiting message wraps and the banner grows taller.
        Text(
            text = layout.text,
            style = BeTypography.infoTextStyle,
            color = BeColorUsage.textStrong,
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("\$xyz.be.customer:id/text_view_waiting")
        )
    }
}
