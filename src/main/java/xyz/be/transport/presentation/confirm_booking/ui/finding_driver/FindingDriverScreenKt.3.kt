/*
 * Renders the finding-driver sheet in Compose from the state of a FindingDriverViewModel.
 * findingDriverScreen collects the view model's state stream and splits it into its sections. Once
 * the required sections are present, it lays out a clipped, height-capped LazyColumn whose blocks
 * call renderStickyHeader and renderItem with those sections and the caller's callbacks.
 * dropOffAddress is a private row that shows the drop-off name and address beside an icon chosen
 * by whether there are stop points. No state is kept here, so every recomposition reads the latest
 * state from the view model.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.ImageLoader
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAddressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverUiState
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointBitmap
import xyz.be.transport.presentation.confirm_booking.viewmodel.FindingDriverViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Lays out a 24dp icon, an 8dp gap, and then a column that takes the remaining width, with the
 * drop-off name above its address. Each element gets a heading semantic and its own test tag so UI
 * tests can find it.
 */
@Composable
private fun dropOffAddress(info: FindingDriverAddressInfo) {
    val stopPoints = info.stopPoints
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
                text = info.dropOff.name, color = BeColorUsage.textPrimary,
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
                text = info.dropOff.address, color = BeColorUsage.textSecondary,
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
fun findingDriverScreen(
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
    val state = viewModel.uiState.collectAsStateWithLifecycle()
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
        m {
            renderStickyHeader(
                viewModel,
                alertMessageInfo,
                onAlertMessageHide,
                topInfo,
                progressInfo,
                waitingInfo,
                priorityInfo
            )
        }
        i {
            renderItem(
                bounceInfo,
                imageLoader,
                onBounceVehiclesChange,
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
        }
    }
}
