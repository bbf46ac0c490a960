/*
 * The fare sheet's vehicle list: a sticky header (inform message, drag handle, group tabs) over the
 * selected vehicle, then each group's title and vehicles, then the no-vehicle placeholder. Picking a
 * vehicle moves it to the top, where the top row reports the tab and its vehicle type.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareBottomSheetInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareUiState
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareVehiclePricesInfo
import xyz.be.customer.dynamic_booking_service.fare.viewmodel.DynamicBookingFareViewModel
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/** The fare sheet of a dynamic booking: the vehicles in their groups and tabs, the selected one on top. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DynamicBookingFareInfo(
    viewModel: DynamicBookingFareViewModel,
    onVehicleSelected: (index: Int, vehicleType: Int) -> Unit,
    onConfirm: () -> Unit,
    onHeaderHeightChanged: (Int) -> Unit,
    onVehicleItemMeasured: (itemHeight: Int, itemCount: Int) -> Unit,
) {
    val uiState = viewModel.getUiStateFlow().collectAsState()
    // The vehicle last reported outlives the list, which leaves while the fare reloads: the same
    // vehicle's row composed again is no new pick.
    val reported = remember { mutableStateOf<Int?>(null) }
    val onNewVehicle: (Int, Int) -> Unit = remember(onVehicleSelected) {
        { index, type ->
            if (reported.value != type) {
                reported.value = type
                onVehicleSelected(index, type)
            }
        }
    }
    val info = uiState.value.vehiclePricesInfo ?: return
    val context = LocalContext.current
    val imageLoader = remember { ImageLoader(context) }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val tabIndex = remember(info) { mutableStateOf(0) }
    val userScrolled = remember(info) { mutableStateOf(false) }
    val vehicleItems = remember(info) { mutableStateOf(buildVehicleItems(info, emptyList(), -1)) }
    // Moves the picked row to the top; the top row then reports the new vehicle.
    val onPick: (Int, Int) -> Unit = { position, _ ->
        vehicleItems.setItems(buildVehicleItems(info, vehicleItems.getItems(), position))
    }
    val header = DynamicBookingFareStickyHeader(
        onHeaderHeightChanged, info, uiState, tabIndex, scope, listState, vehicleItems, userScrolled
    )
    LazyColumn(state = listState, modifier = Modifier.fillMaxWidth()) {
        stickyHeader { header.StickyHeaderContent(this) }
        val rows = vehicleItems.getItems()
        val content = DynamicBookingFareItemContent(
            rows, imageLoader, onConfirm, onNewVehicle, info, uiState, tabIndex, scope, onPick, listState
        )
        items(rows.size) { index ->
            Box(Modifier.onGloballyPositioned { if (index == 0) onVehicleItemMeasured(it.size.height, rows.size) }) {
                content(this@items, index)
            }
        }
    }
}

/** A tap on a vehicle row below the selected one: back to the first tab and the top, then pick it. */
internal class VehiclePriceAction(
    private val index: Int,
    private val info: FareVehiclePricesInfo,
    private val scope: CoroutineScope,
    private val onTabSelected: (index: Int, tabId: Int) -> Unit,
    private val selectedTab: MutableState<Int>,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        selectedTab.setTabIndex(0)
        scope.launch { listState.animateScrollToItem(0) }
        onTabSelected(index, info.tabs.firstOrNull()?.tabId ?: 0)
    }
}

/** The select handler of the top row: reports the current tab position and the vehicle type. */
internal fun ((Int, Int) -> Unit).selectVehicle(selectedTab: MutableState<Int>): (Int) -> Unit =
    { vehicleType -> this(selectedTab.getTabIndex(), vehicleType) }

/** One vehicle's row: its image, name, description, label, surge mark and fare. */
@Composable
private fun VehicleRow(item: VehicleItem.PriceItem, imageLoader: ImageLoader, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (selected) BeColorUsage.tabBackground else BeColorUsage.screenBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        SubcomposeAsyncImage(
            model = item.vehicleImageUrl,
            contentDescription = item.vehicleName,
            imageLoader = imageLoader,
            loading = DynamicBookingFareInfoSingletons.vehicleImageSkeleton,
            modifier = Modifier.size(40.dp),
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(text = item.vehicleName, style = BeTypography.subtitle, color = BeColorUsage.textPrimary)
            if (item.isShowVehicleInfo) {
                Text(text = item.vehicleDescription, style = BeTypography.caption, color = BeColorUsage.textSecondary)
            }
            if (item.vehicleLabel.isNotEmpty()) {
                Text(text = item.vehicleLabel, style = BeTypography.label, color = BeColorUsage.textSecondary)
            }
        }
        if (item.isShowVehicleSurge && item.vehicleSurgeImageRes != 0) {
            Image(
                painter = painterResource(item.vehicleSurgeImageRes),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(text = item.vehicleFare, style = BeTypography.bodyStrong, color = BeColorUsage.textPrimary)
            if (item.vehicleOldFare.isNotEmpty()) {
                Text(
                    text = item.vehicleOldFare,
                    style = BeTypography.caption.copy(textDecoration = TextDecoration.LineThrough),
                    color = BeColorUsage.textDisabled
                )
            }
        }
    }
}

/** The selected vehicle: reported when it comes to the top, and a tap on it confirms the booking. */
@Composable
internal fun LazyItemScope.showSelectVehiclePrice(
    bottomSheetInfo: FareBottomSheetInfo,
    selectedVehiclePrice: VehicleItem.PriceItem,
    onConfirm: () -> Unit,
    onSelect: (Int) -> Unit,
    imageLoader: ImageLoader,
) {
    LaunchedEffect(selectedVehiclePrice.vehicleId) { onSelect(selectedVehiclePrice.vehicleId) }
    VehicleRow(selectedVehiclePrice, imageLoader, selected = bottomSheetInfo.slideOffset >= 0f, onClick = onConfirm)
}

/** A vehicle of the list that is not the selected one; a tap on it goes to onSurgeClick. */
@Composable
internal fun LazyItemScope.showVehiclePrice(
    item: VehicleItem.PriceItem,
    imageLoader: ImageLoader,
    onSurgeClick: () -> Unit
) =
    VehicleRow(item, imageLoader, selected = false, onClick = onSurgeClick)

/** The title of a group of vehicles. */
@Composable
internal fun LazyItemScope.showGroupTitle(item: VehicleItem.GroupTitleItem) = Text(
    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
    text = item.groupTitle,
    style = BeTypography.titleSmall,
    color = BeColorUsage.textPrimary,
)

/** The list's end: the no-vehicle message when there is no vehicle at all. */
@Composable
internal fun showPlaceHolder(info: FareVehiclePricesInfo) {
    if (info.groups.any { it.vehiclePrices.isNotEmpty() }) return
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = info.titleNoVehicle, style = BeTypography.subtitle, color = BeColorUsage.textPrimary)
        Text(text = info.subtitleNoVehicle, style = BeTypography.body, color = BeColorUsage.textSecondary)
    }
}

/** The fare's inform message in a band, when it has one. */
@Composable
internal fun showInformInfo(uiState: FareUiState) {
    val message = uiState.content?.informMessageContent.orEmpty()
    if (message.isEmpty()) return
    Text(
        modifier = Modifier.fillMaxWidth()
            .background(BeColorUsage.tabBackground)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        text = message,
        style = BeTypography.caption,
        color = BeColorUsage.textPrimary,
    )
}

/** The drag handle at the top of the sheet. */
@Composable
internal fun showSheetActionInfo() = Box(
    Modifier.fillMaxWidth().padding(vertical = 8.dp),
    contentAlignment = Alignment.Center
) {
    Box(Modifier.width(40.dp).height(4.dp).background(BeColorUsage.textSecondary, RoundedCornerShape(2.dp)))
}

/** The vehicle group tabs, when there are two or more and the sheet is open. */
@Composable
internal fun showTabsInfo(
    bottomSheetInfo: FareBottomSheetInfo,
    info: FareVehiclePricesInfo,
    selectedIndex: Int,
    onSelect: (index: Int, groupId: Int) -> Unit,
) {
    if (info.tabs.size < 2 || bottomSheetInfo.slideOffset < 0f) return
    val content = TabItemContent(info.tabs, selectedIndex, info, onSelect)
    LazyRow(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        items(info.tabs.size) { index -> content(this, index) }
    }
}
